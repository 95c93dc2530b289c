/*
 * Shows a login QR code and polls the login service until the code is confirmed, expires or fails,
 * then finishes with an OK result. onResume requests a new code. Its success callback stores the
 * key, draws the code with a scaled logo over it, and restarts a Timer that calls verifyQRcode
 * every two seconds. Results from the timer and the login callbacks reach the UI as what-codes 0
 * to 3 on MyHandler, which updates the left text and image, requests a fresh code on expiry, or
 * closes the page. Separately, onCreate may fetch a server background image and right-hand text
 * and cache the image to a file. The timer fields and mCounter are shared by startTimer and
 * stopTimer, and stopTimer must run before startTimer can schedule again.
 */
package com.jd.smart.commonlib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.jd.smart.commonlib.R;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.login.LoginProcess;
import com.jd.smart.commonlib.login.listener.NetDataHandler;
import com.jd.smart.commonlib.net.NetManager;
import com.jd.smart.commonlib.net.ResponseCallback;
import com.jd.smart.commonlib.net.ResponseCallbackB;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smartservicetwo.utils.Constants;
import com.jd.smart.commonlib.utils.CustomAlertDialog;
import com.jd.smart.commonlib.utils.FileUtils;
import com.jd.smart.commonlib.utils.GlobalToast;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.JLog;
import jd.video.property.MobilePay;
import com.jd.smart.commonlib.utils.URLConstant;
import com.jd.smart.commonlib.utils.UserUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ReqQRCodeResp;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String REQUEST_LOGIN_DESC_TAG = "REQUEST_LOGIN_DESC_TAG";

    /**
     * Receives what-codes 0 to 3 from the QR callbacks and the timer thread, and handles them on
     * the looper of the thread that constructed the activity.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Context mContext;
    private TextView mTvLoginLeft;
    private ImageView mIvLogin;
    /**
     * Static, so it is shared by all instances. Message 3 sets it to 1 when a code expires, and
     * message 1 clears it once the replacement code is shown; that is the only time the "code
     * updated" text appears.
     */
    private static int qr_overtime = 0;
    private RelativeLayout activityLoginBg;
    private TextView mTvLoginRight;
    private StringBuilder mLoginDesc;
    /**
     * Half the side of the square that the logo is scaled to before it is placed on the QR code.
     */
    private static final int IMAGE_HALFWIDTH = Constants.COORDINATION_20;
    /**
     * Passed unchanged to both reqQRCodePicture and verifyQRCode, so the request and every verify
     * use the same type.
     */
    private byte mQrType = 1;
    /**
     * Null until the first code request succeeds; verifyQRcode sends whatever is stored here, and
     * each new code replaces it.
     */
    private String qrCodeKey = null;
    /**
     * Timer ticks before polling gives up. At one tick every 2000 ms starting at once, the 90th
     * tick comes about 178 seconds after start and sends message 3 instead of verifying.
     */
    private final int CHECK_VERIFY_TIMETOUT = 45*2;
    /**
     * Ticks counted by the TimerTask; every stopTimer call resets it to 0, so each new code gets
     * the full window.
     */
    private int mCounter = 0;
    private final int mSize = 100;
    /**
     * Flipped to true once by statisticsQRCodeScanned; nothing in this class sets it back to
     * false.
     */
    private boolean mQRCodeScanned = false;
    /**
     * The "from" extra of the launching intent, or null when the intent carries no extras.
     */
    private String from;

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_login);
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null for an intent without extras, so the check guards the lookup.
        if (null != bundle){
            from = getIntent().getExtras().getString("from");
        }
        this.mContext = this;
        initView();
        // Uses a background cached by an earlier getLoginBg download if present; otherwise the
        // bundled default.
        if(FileUtils.isFileExist(FileUtils.LOGIN_BG_FILE_PATH)){
            activityLoginBg.setBackgroundDrawable(BitmapDrawable.createFromPath(FileUtils.getCacheImg(FileUtils.LOGIN_BG_FILE_PATH)));
        }else {
            activityLoginBg.setBackgroundResource(R.drawable.bg_activity);
        }
        // The server background and text are fetched only for a logged-in user with a non-empty
        // product UUID; otherwise the layout text and the background chosen above stay.
        if(UserUtil.hasLogin() && !TextUtils.isEmpty(BuildPropertiesUtil.getProductUUID())){
            getLoginBg();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts {"product_uuid": ...} to the background endpoint. Any failure path resets the
     * right-hand text to the default string on the UI thread: network failure, a non-zero status,
     * an empty or literal "null" result, or a parse error.
     */
    private void getLoginBg(){
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("product_uuid",BuildPropertiesUtil.getProductUUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetManager.post(URLConstant.URL_LOGIN_BG, jsonResult.toString(),new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG,"onSuccess"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final int status = jsonObject.getInt("status");
                    JLog.e(TAG,"status="+(status==0));
                    final String result = jsonObject.getString("result");
                    // The literal "null" is checked because getString turns a JSON null into that
                    // text. For example, {"status":0,"result":null} takes the default-text branch.
                    // The result is reparsed, so it may arrive as an object or as its string form.
                    if(status == 0 && !TextUtils.isEmpty(result) && !"null".equals(result)) {
                        final JSONObject resultJson = new JSONObject(result);
                        JLog.e(TAG,"resultJson"+resultJson.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each "|" in the description becomes a line break: the regex
                                    // escapes the pipe, and the replacement's backslash escapes
                                    // the newline. So "Line A|Line B" shows on two lines. A
                                    // missing description falls back to the default text.
                                    mTvLoginRight.setText(resultJson.getString("description").replaceAll("\\|", "\\\n"));
                                } catch (JSONException e) {
                                    mTvLoginRight.setText(R.string.login_right_tv);
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Downloads only when the cached file is not already the image for this
                        // imgUrl. A missing imgUrl throws here and lands in the outer catch, whose
                        // default text is posted after the description update and so replaces it.
                        if(!FileUtils.isBitmapExist(FileUtils.LOGIN_BG_FILE_PATH,resultJson.getString("imgUrl"))){
                            NetManager.getBitmap(resultJson.getString("imgUrl"), new ResponseCallbackB() {
                                @Override
                                public void onSuccess(final Bitmap response) {
                                    JLog.e(TAG,"onSuccess setBackgroundDrawable");
                                    // A null bitmap counts as success but changes nothing, so the
                                    // cached or default background stays.
                                    if (response != null) {
                                        try {
                                            // Caches under imgUrl so the isBitmapExist check can
                                            // skip the next download and onCreate can show the
                                            // image straight away.
                                            FileUtils.bitMapCache(FileUtils.LOGIN_BG_FILE_PATH, resultJson.getString("imgUrl"),response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activityLoginBg.setBackgroundDrawable(new BitmapDrawable(response));
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(String errorResponse) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTvLoginRight.setText(R.string.login_right_tv);
                                        }
                                    });

                                }

                            });
                        }

                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvLoginRight.setText(R.string.login_right_tv);
                            }
                        });
                    }
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvLoginRight.setText(R.string.login_right_tv);
                        }
                    });
                    e.printStackTrace();
                    JLog.e(TAG,e.getMessage());
                }

            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG,"onFailure"+response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvLoginRight.setText(R.string.login_right_tv);
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, after the page view is reported. Returning to this page
        // therefore always shows a fresh code and restarts polling, which onStop has stopped.
        JDMaInterfaceUtil.getInstance().sendPvData(this.getClass().getSimpleName(), "登录页面");
        initData();
        JDMaInterfaceUtil.getInstance().sendClickData("Login_1577329243078|1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JDMaInterfaceUtil.getInstance().sendClickData("Login_1577329243078|3");
    }


    private void initView() {
        mTvLoginLeft = (TextView) findViewById(R.id.tv_login_left);
        mIvLogin = (ImageView) findViewById(R.id.iv_login);
        activityLoginBg = (RelativeLayout) findViewById(R.id.activity_login_bg);
        mTvLoginRight = (TextView) findViewById(R.id.tv_login_right);
    }

    private void initData() {
        createQRCodePicture();
    }

    /**
     * Scales the logo resource to a square of side 2 × IMAGE_HALFWIDTH, hands it with the content
     * string to cretaeLogoBitmap, and shows the result in mIvLogin.
     */
    private void createLoginQRCode(String content, Integer logoId) {
        Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), logoId);
        Matrix m = new Matrix();
        // Separate x and y factors force a square whatever the logo's shape. With half-width H, an
        // 80×40 logo gets sx = 2H/80 and sy = 2H/40, so both sides end at 2H.
        float sx = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getWidth();
        float sy = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getHeight();
        m.setScale(sx, sy);// 设置缩放信息
        //将logo图片按martix设置的信息缩放
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                mBitmap.getHeight(), m, false);

        try {
            // If encoding throws WriterException, mBitmap still holds the scaled logo, and that is
            // what the ImageView shows.
            mBitmap = MobilePay.getInstance().cretaeLogoBitmap(
                    content, mBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        mIvLogin.setImageBitmap(mBitmap);

    }

    /**
     * Requests a new code of size mSize and type mQrType. On success it stores the key, builds the
     * content from a fixed URL prefix plus the key, sends message 1, and restarts the timer. An
     * error only writes a log line. A fail shows the failure image and, for some reply codes, a
     * dialog.
     */
    private void createQRCodePicture() {
        UserUtil.getWJLoginHelper().reqQRCodePicture(mSize, mQrType, new OnDataCallback<ReqQRCodeResp>() {
            @Override
            public void onSuccess(ReqQRCodeResp reqQRCodeResp) {
                qrCodeKey = reqQRCodeResp.getQrCodeKey();// 获取二维码Key，后面要用到验证QRCode的接口中需传入
                JLog.v("swz", "获取图片chenggong====" + reqQRCodeResp.getQrCodeKey());
                saveQRCodeKey(qrCodeKey);// 保存QRCodeKey
                String content = "http://qr.m.jd.com/p?k=" + qrCodeKey;
                createLoginQRCode(content, R.drawable.jd_img);
                mHandler.sendEmptyMessage(1);
                // stopTimer must come first. A cancelled Timer, or a TimerTask that is already
                // scheduled, cannot be scheduled again, and startTimer reuses any non-null ones;
                // stopping also resets the counter for the new code.
                stopTimer();
                startTimer();// 每隔两秒验证一次二维码
            }

            @Override
            public void onError(ErrorResult errorResult) {
                JLog.v("swz", "获取图片error====" + errorResult.getErrorCode() + "====="
                        + errorResult.getErrorMsg());
            }

            @Override
            public void onFail(FailResult failResult) {
                JLog.v("swz", "获取图片fail====" + failResult.getReplyCode() + "====="
                        + failResult.getMessage());
                // The failure image is set for every fail result. Only the listed reply codes add
                // a dialog: 1, 8 and 53 say the code could not be fetched and to refresh, and 79
                // says the backend has no such service.
                mIvLogin.setImageResource(R.drawable.login_fail);
                switch (failResult.getReplyCode()) {
                    case 1:
                    case 8:
                    case 53:
                        new CustomAlertDialog(mContext, "", "二维码获取失败，请刷新重试", "确定", "", true, false);
                        break;
                    case 79:
                        new CustomAlertDialog(mContext, "", "后台没有此服务", "确定", "", true, false);
                        break;
                }
            }
        });
    }

    private void saveQRCodeKey(String qrCodeKey) {
        this.qrCodeKey = qrCodeKey;
    }

    private String getQRCodeKey() {
        return qrCodeKey;
    }

    /**
     * 开启定时任务，每隔2秒验证二维码
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Creates the Timer and the task only when they are null, then schedules the task at once and
     * every 2000 ms after on the Timer's own thread. Calling this twice without stopTimer in
     * between would schedule the same task twice, which TimerTask rejects with
     * IllegalStateException.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Ticks 1 to 89 each send one verify request. Tick 90, where mCounter reaches
                    // CHECK_VERIFY_TIMETOUT, sends message 3 and stops polling instead.
                    mCounter++;
                    if (mCounter >= CHECK_VERIFY_TIMETOUT) {
                        mHandler.sendEmptyMessage(3);
                        stopTimer();
                    } else {
                        verifyQRcode();
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 0, 2000);
    }

    /**
     * Maps what-codes to UI changes: 0 means login confirmed, 1 a new code shown, 2 the code
     * scanned, and 3 the code expired. Messages are ignored once the weakly held activity has been
     * collected.
     */
    class MyHandler extends Handler {
        private WeakReference<LoginActivity> weakReference;

        public MyHandler(LoginActivity handlerMemoryActivity) {
            weakReference = new WeakReference<>(handlerMemoryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoginActivity handlerMemoryActivity = weakReference.get();
            if (handlerMemoryActivity != null) {
                switch (msg.what) {
                    case 0:
                        JDMaInterfaceUtil.getInstance().sendClickData("Login_1577329243078|2");
                        // Without a product UUID the page closes at once. With one, it closes only
                        // after isActiviteBind calls isActiveBindCallback, which switches to the
                        // UI thread with runOnUiThread first.
                        if (TextUtils.isEmpty(BuildPropertiesUtil.getProductUUID())) {
                            mTvLoginLeft.setText("登录成功");
                            mIvLogin.setImageResource(R.drawable.login_success);
                            // -1 is Activity.RESULT_OK, telling the caller that the login went
                            // through.
                            setResult(-1);
                            stopTimer();
                            finish();
                        } else {
                            // The page finishes only from isActiveBindCallback;
                            // logicHandlerCallback is left empty.
                            LoginProcess.getLoginProcess().isActiviteBind(JDSmartSDK.getInstance().getContext(),
                                    new NetDataHandler() {
                                        @Override
                                        public void logicHandlerCallback(String cbTag, Object logicData) {

                                        }

                                        @Override
                                        public void isActiveBindCallback(Object obj) {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mTvLoginLeft.setText("登录成功");
                                                    mIvLogin.setImageResource(R.drawable.login_success);
                                                    setResult(-1);
                                                    stopTimer();
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                        }
                        break;
                    case 2:
                        mTvLoginLeft.setText("扫码成功！请在手机确操作。勿关闭电视页面");
                        break;
                    case 1:
                        // Shows the "code updated, scan again" text only when this code replaces
                        // an expired one; the first code after opening the page leaves the text
                        // unchanged.
                        if (qr_overtime == 1) {
                            mTvLoginLeft.setText("二维码已更新，请重新扫描");
                            qr_overtime = 0;
                        }
                        break;
                    case 3:
                        // Set before createQRCodePicture so that message 1 from the replacement
                        // code's success shows the update text.
                        qr_overtime = 1;
                        mTvLoginLeft.setText("登录失败，二维码过期，请重新刷新二维码");
                        mIvLogin.setImageResource(R.drawable.login_fail);
                        createQRCodePicture();
                        break;
                }
            }
        }
    }


    /**
     * Cancels and drops both the Timer and the task so that startTimer builds new ones, and resets
     * the tick counter. Each step checks for null, so a call with nothing running only resets the
     * counter.
     */
    private void stopTimer() {
        JLog.v("swz", "timer==" + mTimer + "-----task=" + mTimerTask);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mCounter = 0;
    }

    /**
     * 验证QRCode
     */
    private void verifyQRcode() {
        // Sends the key from the latest successful code request. Reply codes not listed in onFail
        // are only logged, and polling continues.
        UserUtil.getWJLoginHelper().verifyQRCode(getQRCodeKey(), mQrType, new OnCommonCallback() {
            @Override
            public void onError(ErrorResult errorResult) {
                // An error only shows a toast; the timer keeps running and the next tick tries
                // again.
                GlobalToast.showToast(errorResult.getErrorMsg());
            }

            @Override
            public void onFail(FailResult failResult) {
                JLog.v("swz", "=========saoma code==" + failResult.getReplyCode());
                switch (failResult.getReplyCode()) {
                    // These codes only update the scanned flag, and polling continues.
                    case 1:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        statisticsQRCodeScanned();
                        break;
                    // Requests a new code while this timer is still running. The new code's
                    // success stops and restarts the timer, which resets the counter.
                    case 107:
                        GlobalToast.showToast("登录失败，请重新扫码登录");
                        createQRCodePicture();
                        statisticsQRCodeScanned();
                        break;

                    // Message 2 asks the user to confirm on the phone; polling goes on until
                    // onSuccess or a timeout code.
                    case 57:
                        //扫码成功
                        mHandler.sendEmptyMessage(2);
                        statisticsQRCodeScanned();
                        break;
                    // 54 and 55 end polling immediately, and message 3 then requests a replacement
                    // code.
                    case 54:
                    case 55:
                        //超时
                        mHandler.sendEmptyMessage(3);
                        statisticsQRCodeScanned();
                        stopTimer();
                        break;

                }
            }

            @Override
            public void onSuccess() {
                //验证成功,停止轮询
                mHandler.sendEmptyMessage(0);
                stopTimer();
                //统计二维码是不是被扫描过
                statisticsQRCodeScanned();
            }
        });
    }

    /**
     * Sets mQRCodeScanned on the first call; later calls change nothing.
     */
    private void statisticsQRCodeScanned() {
        //统计二维码是不是被扫描过
        if (!mQRCodeScanned) {
            mQRCodeScanned = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        JLog.v("swz", "登录页stop");
        // Polling stops whenever the page is no longer visible; onResume starts it again with a
        // new code.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.v("swz", "登录页关闭");
        // If onStop already ran, this call only resets the counter, since both timer fields are
        // already null.
        stopTimer();
    }

}
