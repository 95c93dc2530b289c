/*
 * Dialog that shows an enlarged QR code from the qrcode_big layout. The layout is inflated and the
 * background dimmed when the dialog is built, and show() then sizes the window to a fixed 800 by
 * 800 and centres it, with outside touches disabled.
 */
package jd.video.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jd.tv.shopping.R;

/**
 * 放大二维码界面对应的类
 */

public class QRCodeDialog extends Dialog{
	private View qrCodeView;
	private final Context mContext;
	/**
	 * Fixed pixel size passed to setLayout in show(), independent of the Constants coordinates
	 * used by the login dialog.
	 */
	private final int QRCODE_DIALOG_WIDTH = 800;
	private final int QECODE_DIALOG_HEIGHT = 800;
	
	public  QRCodeDialog(Context context) {
		super(context,R.style.DialogStyle);
		mContext = context;
		init();
	}
	
	/**
	 * 功能：加载放大二维码界面
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		qrCodeView = inflater.inflate(R.layout.qrcode_big, null);
		this.setContentView(qrCodeView);
		/*设置背景变暗*/
		setScreenBrightness();
	}
	
/**
 * 功能：设置背景变暗程度。
 */
private void setScreenBrightness() {
	Window window = this.getWindow();
	WindowManager.LayoutParams lp = window.getAttributes();
	lp.dimAmount = 0.7f;
	window.setAttributes(lp);
}
	
	/**
	 * 以固定尺寸居中显示二维码大图
	 */
	@Override
	public void show() {
		Window window = this.getWindow();
		// Touches outside the window do not close it, so only the default dialog handling, such as
		// the back key, can dismiss it.
		this.setCanceledOnTouchOutside(false);
		window.setLayout(QRCODE_DIALOG_WIDTH, QECODE_DIALOG_HEIGHT);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

}
