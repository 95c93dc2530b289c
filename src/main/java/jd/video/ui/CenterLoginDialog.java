/*
 * Shows a QR-code login panel as a dimmed, fixed-size, centred dialog, and gives the privacy link
 * focus when it opens. handleMessage maps each incoming msg.what to a HandlerMsgType and moves the
 * panel through its states: scanned, refreshed, logged in or expired. On login, and on the closing
 * keys in dispatchKeyEvent, it reports to the handler passed in by the caller, dismisses itself
 * and stops the timer. The timer counts 2-second ticks and, after CHECK_VERIFY_TIMETOUT ticks,
 * posts an overtime message to mHandler. stopTimer clears both the timer objects and the counter
 * so that a later startTimer begins fresh.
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
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.util.Timer;
import java.util.TimerTask;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootDialog;
import jd.video.log.VLog;
import jd.video.property.MobilePay;
import jd.video.property.UserInfo;
import jd.video.util.Constants;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.PrivacyUtils;

/**
 * 二维码登录展示界面的类
 */
public class CenterLoginDialog extends RootDialog {
	/**
	 * Fixed window size taken from Constants and applied in show() through setLayout.
	 */
	private final int CENTER_LOGIN_DIALOG_WIDTH = Constants.COORDINATION_1250;
	private final int CENTER_LOGIN_DIALOG_HEIGHT = Constants.COORDINATION_900;
	private final View centerLoginView;
	private final TextView txtCenterLogin;
	private final ImageView imageLogin;
	private final Context mContext;
	private String qrCodeKey = null;
	Bitmap mBitmap;
	/**
	 * Static, so all instances of the dialog share this overtime flag: 1 after an overtime
	 * message, and set back to 0 by the next refresh message.
	 */
	private static int qr_overtime = 0;
	/**
	 * Tick limit before the code expires. At a 2000 ms period with the first tick at delay 0, the
	 * 90th tick fires about 178 s after the timer starts.
	 */
	private final int CHECK_VERIFY_TIMETOUT = 90;
	private static final int IMAGE_HALFWIDTH = Constants.COORDINATION_20;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Handler mHandler;
	private final Handler mainHandler;

	/**
	 * Written by the Timer thread in the task and reset to 0 in stopTimer.
	 */
	private int mCounter = 0;
	private final int mSize = 100;
	private int locX;
	private int location;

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

	/**
	 * The handler argument becomes mainHandler. It receives only QRCODE_LOGGED and QRCODE_BACK_KEY
	 * from this class.
	 */
	public CenterLoginDialog(Context context, Handler handler) {
		super(context, R.style.DialogStyle);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		centerLoginView = inflater.inflate(R.layout.centerlogin, null);
		txtCenterLogin = (TextView) centerLoginView
				.findViewById(R.id.center_login_txt);
		txtCenterLogin.getPaint().setFakeBoldText(true);
		imageLogin = (ImageView) centerLoginView
				.findViewById(R.id.center_login_image);
		setContentView(centerLoginView);
		mainHandler = handler;
		// Target for the overtime message that the timer task posts from the Timer thread.
		mHandler = getUIMainHandler();

		PropertiesUtil.isChinaunicom();
        /*设置背景变暗*/
		setScreenBrightness();
        /*隐私声明*/
		TextView tvPrivacy = (TextView) centerLoginView.findViewById(R.id.tv_privacy);
		PrivacyUtils.linkPrivacy(tvPrivacy, context.getString(R.string.privacy_txt_login),8,16);
		/*进入登录页时让隐私声明链接获取焦点*/
		tvPrivacy.requestFocus();
	}

    @Override
    public void handleMessage(Message msg) {
        // Any msg.what without a matching type comes back as INVALID_MSG_TYPE and is dropped here.
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (HandlerMsgType.INVALID_MSG_TYPE == typeMsg) return;

		switch (typeMsg) {
            case QRCODE_SCANNED:
                // 已扫描,更新界面文字,图片
                txtCenterLogin.setText("扫码完成，请在手机端确认登录");
                imageLogin.setImageResource(R.drawable.qrcode_succ_icon);
                break;
            case QRCODE_REFRESHED:
                //如果之前二维码超时，在二维码没有超时的情况下，将提示语更新
                if (qr_overtime == 1) {
                    txtCenterLogin.setText("二维码已更新，请重新扫描");
                    qr_overtime = 0;
                }
                break;

			case QRCODE_LOGGED:
				// 登录成功，通知主界面并关闭登录面板
                txtCenterLogin.setText("登录成功");
				imageLogin.setVisibility(View.INVISIBLE);
				txtCenterLogin.setVisibility(View.INVISIBLE);
				mainHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.QRCODE_LOGGED)).sendToTarget();
				dismiss();
                // Stopping the timer here keeps a later tick from posting an overtime message
                // after a successful login.
                stopTimer();
				UserInfo.getInstance().getUserAddress(null);
				break;
			case QRCODE_OVERTIME: // 二维码超时
                qr_overtime = 1;
                txtCenterLogin.setText("登录失败，二维码过期，请重新刷新二维码");
				imageLogin.setImageResource(R.drawable.qrcode_error_icon);
				break;
			default:
				break;
		}
	}

	/**
	 * 功能：设置背景变暗程度。
	 */
	private void setScreenBrightness() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// On the standard 0 to 1 scale, 0.7 dims most of the content behind the dialog.
		lp.dimAmount = 0.7f;
		window.setAttributes(lp);
	}

	/**
	 * 以固定尺寸居中显示登录面板
	 */
	@Override
	public void show() {
		// BadTokenException is thrown when the window token is no longer valid. It is caught and
		// logged so that showing the dialog does not crash the caller.
		try {
			Window window = getWindow();
			setCanceledOnTouchOutside(false);
			window.setLayout(CENTER_LOGIN_DIALOG_WIDTH,
					CENTER_LOGIN_DIALOG_HEIGHT);
			window.setGravity(Gravity.CENTER);
			super.show();
		} catch ( WindowManager.BadTokenException e) {
			VLog.e("CenterLoginDialog", "catch BadTokenException");
		}
	}

	/**
	 * Scales the drawable loginImgId to a square of 2·IMAGE_HALFWIDTH pixels, asks MobilePay to
	 * build a QR bitmap of loginUrl around it, and puts the result into imageLogin. If encoding
	 * throws WriterException, the scaled icon alone is shown.
	 */
	private void createLoginQRCode(String loginUrl, Integer loginImgId) {
		// 将二维码中间的图标缩放到指定大小
		Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				loginImgId);
		Matrix m = new Matrix();
		// The scale is the target size over the source size. For example, an icon twice as wide as
		// 2·IMAGE_HALFWIDTH gets sx = 0.5.
		float sx = (float) IMAGE_HALFWIDTH * 2.0f / mBitmap.getWidth();
		float sy = (float) IMAGE_HALFWIDTH * 2.0f / mBitmap.getHeight();
		m.setScale(sx, sy);
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), m, false);
		// 生成带图标的二维码
		try {
			mBitmap = MobilePay.getInstance().cretaeLogoBitmap(loginUrl,
					mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		imageLogin.setImageBitmap(mBitmap);
	}

	/**
	 * 功能：按下方向键、确认键、返回键或菜单键后结束登录面板，其余按键被拦截
	 *
	 * @param event 按键事件
	 * @return boolean 始终消费该事件
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events act, but the method returns true for every event and never calls
		// super, so no key reaches the dialog's default handling, including back-key dismissal.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();

			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BACK:  //通知主界面登录面板已关闭
                if (mainHandler != null) {
                    mainHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.QRCODE_BACK_KEY)).sendToTarget();
                }
				mHandler = null;
				dismiss();
                stopTimer();
				break;
			default:
				break;
			}
		}
		return true;
	}

	// 保存二维码标识Key
	private void saveQRCodeKey(String qrcodekey) {
		// Stores the key for getQRCodeKey. Nothing else in this class reads qrCodeKey.
		qrCodeKey = qrcodekey;
	}

	private String getQRCodeKey() {
		return qrCodeKey;
	}

	// 创建计时器
	private void startTimer() {
		// 如果Timer,TimerTask没有创建,则创建,用于判断二维码是否超时
		if (mTimer == null)
			mTimer = new Timer();
		if (mTimerTask == null)
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					CenterLoginDialog.this.mCounter += 1;
					// 每2秒计数一次，计满后通知用户二维码超时
					if (CenterLoginDialog.this.mCounter >= CHECK_VERIFY_TIMETOUT) {
						mHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.QRCODE_OVERTIME)).sendToTarget();
                        // Calling cancel from inside the running task is allowed. It ends the
                        // repeating schedule after this tick.
                        stopTimer();
					}
				}
			};
		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, 0, 2000);
	}

	// 停止计时器
	private void stopTimer() {
		// 登录成功或关闭登录面板时停止计时器
		if (mTimer != null) {
			// A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null
			// and the next startTimer creates new ones.
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// 计数清零
		mCounter = 0;
	}
}
