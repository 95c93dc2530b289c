/*
 * Shows a payment QR code for one order and lets the user switch between two payment channels with
 * D-pad down and up. The constructor inflates the layout, selects the first channel and asks
 * MobilePay for its URL, passing mHandler. handleMessage acts on three message codes. For codes 0
 * and 2 it draws the URL as a QR bitmap with a channel logo and starts polling for the order. For
 * code 1 it shows the success image, notifies the listener and schedules the dialog to close
 * itself. The listener is cleared after its first callback. onStart and onStop keep MobilePay's
 * dialog-exists flag in step with visibility.
 */
package jd.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootDialog;
import jd.video.log.VLog;
import jd.video.property.MobilePay;
import jd.video.util.Constants;

/**
 * 支付码弹框
 */
public class WeChatPayDialog extends RootDialog implements View.OnClickListener {
	private final Context mContext;
	private final String orderId;
	private final String factPrice;
	private final View weChatPayView;
	private final LinearLayout payLayout;
	private final ImageView payImage;
	private final ImageView paySuccessImage;
	private final ImageView upPayImage;
	private final ImageView nextPayImage;
	private final TextView txtWechat;
	private final TextView txtJDpay;
	private final TextView txtWechatPay;
	private final TextView txtDelayInfo;

	/**
	 * Fixed window size applied in show(), taken from Constants.
	 */
	private final int WECHATPAY_DIALOG_WIDTH = Constants.COORDINATION_900;
	private final int WECHATPAY_DIALOG_HEIGHT = Constants.COORDINATION_1200;
	/**
	 * Half the side of the square logo placed in the QR code; createWinxinQRCode scales the logo
	 * to twice this value on each axis.
	 */
	private final static int IMAGE_HALFWIDTH = Constants.COORDINATION_20;
	/**
	 * locX and location are only stored and returned here; nothing in this class reads them.
	 */
	private int locX;
	private int location;
	private Handler mHandler;
	/**
	 * True while the second channel (the one reached with DPAD_DOWN) is selected. setImageVisible
	 * keeps it in step, and the key handler checks it so that pressing the same direction again
	 * sends no new request.
	 */
	private boolean isKeyDown = true;
	private int state;
	private OnDialogButtonClickListener buttonClickListener;
	/**
	 * Becomes true once payment succeeds; after that, up and down keys are no longer consumed, so
	 * the channel can't be switched.
	 */
	private boolean bKeylistener = false;
	private int yn;

	/**
	 * Builds the view, selects the first channel and immediately requests its QR URL, passing
	 * mHandler to MobilePay.
	 */
	public WeChatPayDialog(Context context, final String order, final String price) {
		super(context, R.style.DialogStyle);
		mContext = context;
		orderId = order;
		factPrice = price;
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		weChatPayView = inflater.inflate(R.layout.wechat_pay, null);
		payLayout = (LinearLayout) weChatPayView.findViewById(R.id.wechat_pay_layout);
		payImage = (ImageView) weChatPayView.findViewById(R.id.tv_pay_image);
		paySuccessImage = (ImageView) weChatPayView.findViewById(R.id.tv_pay_success);
		upPayImage = (ImageView) weChatPayView.findViewById(R.id.up_pay);
		nextPayImage = (ImageView) weChatPayView.findViewById(R.id.next_pay);
		txtWechat = (TextView) weChatPayView.findViewById(R.id.txtWechat);
		txtJDpay = (TextView) weChatPayView.findViewById(R.id.txtJDPay);
		txtWechatPay = (TextView) weChatPayView.findViewById(R.id.txt_wechatPay);
		txtDelayInfo = (TextView) weChatPayView.findViewById(R.id.txtDelayInfo);
		this.setContentView(weChatPayView);
		// Starts on the first channel so that isKeyDown is false, matching the request sent below.
		setImageVisible(false);
		setScreenBrightness();
		// Must be set before the request so MobilePay receives this dialog's handler rather than
		// null.
		mHandler = getUIMainHandler();

		try {
			// A failure here is only logged; the dialog then shows no code until the user switches
			// channel.
			MobilePay.getInstance().getdWeiXinUrl(orderId, factPrice, "0", mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getLocX() {
		return locX;
	}

	public void setLocX(int locX) {
		this.locX = locX;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setOnButtonClickListener(OnDialogButtonClickListener listener) {
		this.buttonClickListener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 0 and 2 carry a URL string for the first and second channel, each drawn with its
		// own logo before polling starts; code 1 means payment succeeded.
		switch (msg.what) {
		case 0:
			// 微信轮询
			String weChatQrUrl = (String) msg.obj;
			createWinxinQRCode(weChatQrUrl, R.drawable.weichat_img);
			// Polling is started again for every URL received, so each channel switch calls
			// setPostDelay again for the same order.
			MobilePay.getInstance().setPostDelay(mContext, orderId, mHandler);
			VLog.i("WeChat", "--------WeChat轮询--orderID--------");
			break;
		case 2:
			String jdPayQrUrl = (String) msg.obj;
			createWinxinQRCode(jdPayQrUrl, R.drawable.jd_img);
			MobilePay.getInstance().setPostDelay(mContext, orderId, mHandler);
			VLog.i("JDPay", "--------JDPay轮询- orderID---------");
			break;
		case 1:
			// 支付成功
			bKeylistener = true;
			txtDelayInfo.setVisibility(View.VISIBLE);
			paySuccessImage.setVisibility(View.VISIBLE);
			payImage.setVisibility(View.GONE);
			// Schedules the automatic close five seconds from now; the listener call below runs
			// first.
			setPostDelay();
			if (buttonClickListener != null) {
				buttonClickListener.paySuccessBack();
				// Clearing the listener makes paySuccessBack fire only once. The delayed close
				// then finds the listener null, so keyCodeBack is not also called after a success.
				buttonClickListener = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * true shows the second channel's labels and the up arrow; false shows the first channel's
	 * labels and the down arrow, hinting which key switches channel.
	 */
	private void setImageVisible(Boolean flag) {
		isKeyDown = flag;
		if (flag) {
			upPayImage.setVisibility(View.VISIBLE);
			nextPayImage.setVisibility(View.INVISIBLE);

			txtWechat.setVisibility(View.INVISIBLE);
			txtJDpay.setVisibility(View.VISIBLE);
			txtWechatPay.setVisibility(View.INVISIBLE);
		} else {
			upPayImage.setVisibility(View.INVISIBLE);
			nextPayImage.setVisibility(View.VISIBLE);

			txtWechat.setVisibility(View.VISIBLE);
			txtJDpay.setVisibility(View.INVISIBLE);
			txtWechatPay.setVisibility(View.VISIBLE);
		}
	}

	// 设置背景暗度0~1f
	private void setScreenBrightness() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 0.7 dims whatever lies behind the dialog on a scale from 0 (no dimming) to 1 (black).
		lp.dimAmount = 0.7f;
		window.setAttributes(lp);
	}

	@Override
	public void show() {
		// Size and gravity are set just before super.show(), so every showing uses the fixed size;
		// touches outside the dialog never close it.
		final Window window = this.getWindow();
		setCanceledOnTouchOutside(false);
		window.setLayout(WECHATPAY_DIALOG_WIDTH, WECHATPAY_DIALOG_HEIGHT);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Scales the logo resource to a square, then asks MobilePay to encode qrUrl as a QR bitmap
	 * carrying that logo. For example, with a target side of 40 and an 80×120 logo, sx = 0.5 and
	 * sy ≈ 0.333, so the logo becomes 40×40 whatever its aspect ratio.
	 */
	private void createWinxinQRCode(String qrUrl, Integer imageId) {
		Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), imageId);
		int imgWidth = IMAGE_HALFWIDTH * 2;
		int imgHeigth = IMAGE_HALFWIDTH * 2;
		int imgWidthTmp = mBitmap.getWidth();
		int imgHeightTmp = mBitmap.getHeight();
		float sx = (float) imgWidth / imgWidthTmp;
		float sy = (float) imgHeigth / imgHeightTmp;

		Matrix m = new Matrix();
		m.setScale(sx, sy);
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);
		try {
			mBitmap = MobilePay.getInstance().cretaeLogoBitmap(qrUrl, mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		payImage.setImageBitmap(mBitmap);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back acts only on the press: it notifies the listener once and closes the
				// dialog.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (buttonClickListener != null) {
						buttonClickListener.keyCodeBack();
						buttonClickListener = null;
					}
					this.dismiss();
					mHandler = null;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (bKeylistener) {
					return false;
				} else {
					if (!isKeyDown) {
						setImageVisible(true);
						try {
							MobilePay.getInstance().getJDUrl(orderId, factPrice, mHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				if (bKeylistener) {
					return false;
				} else {
					if (isKeyDown) {
						setImageVisible(false);
						try {
							MobilePay.getInstance().getdWeiXinUrl(orderId, factPrice, "0", mHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
			return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tells MobilePay that a dialog is visible; onStop clears the flag again.
		MobilePay.getInstance().setDialogExists(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MobilePay.getInstance().setDialogExists(false);
	}

	/**
	 * paySuccessBack is called on success. keyCodeBack is called when the back key closes the
	 * dialog, or on the delayed close if no earlier callback has already consumed the listener.
	 */
	public interface OnDialogButtonClickListener {
		public void paySuccessBack();
		public void keyCodeBack();
	}

	/**
	 * 设置支付成功返回
	 */
	private void setPostDelay() {
		// new Handler() binds to the looper of the calling thread, here the one running
		// handleMessage; after 5000 ms the dialog closes itself.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (buttonClickListener != null) {
					buttonClickListener.keyCodeBack();
					buttonClickListener = null;
				}
				WeChatPayDialog.this.dismiss();
				mHandler = null;
			}
		}, 5000);
	}
}
