/*
 * Base activity for the app's screens. In onCreate it measures the display and registers on the
 * default EventBus, and it stays registered until onDestroy. onResume and onPause pair up the
 * voice broadcast receiver, the application's resumed and paused calls, and the JDMa calls. GET
 * and POST requests are built as HttpSetting objects whose listener posts an EventMsg with either
 * the HttpResponse or the HttpError. The main-thread subscriber then routes that EventMsg to
 * onHttpResponse or onHttpError, which subclasses override. Every registered subscriber of
 * EventMsg gets each posted result, so one activity's results also reach other registered
 * instances and dialogs.
 */
package jd.video.basecomponent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.jd.lib.devkit.BaseActivity;
import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.weltetia.BaseApplication;
import com.weltetia.jdma.JDMaInterface;
import com.weltetia.sdk.aac.model.BaseViewModel;

import java.lang.ref.WeakReference;

import jd.video.log.VLog;
import jd.video.util.ClickUtils;
import jd.video.util.Constants;
import jd.video.view.ExitDialog;
import jd.video.voice.VoiceReceiver;
import jd.video.voice.VoiceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RootActivity extends BaseActivity {

    /**
     * Set only in onCreate, from the default display's metrics in pixels.
     */
    protected int mWidth;
    protected int mHeight;
    protected Context mContext;
    /**
     * Created on the first showNetDialog call and reused afterwards, which is why that method
     * re-applies all texts each time.
     */
    protected ExitDialog netDialog = null;

    /**
     * The class is static so it holds no implicit reference to the activity. The WeakReference
     * lets a finished activity be collected while messages are still queued, and such messages are
     * then dropped.
     */
    private static class MyUIHandler extends Handler {

        private final WeakReference<RootActivity> mRef;

        public MyUIHandler(RootActivity ref) {
            mRef = new WeakReference<RootActivity>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRef == null || mRef.get() == null) {
                return;
            }
            RootActivity ref = mRef.get();
            // An exception from a subclass's handleMessage is logged under the activity's tag
            // instead of escaping into the Looper.
            try {
                ref.handleMessage(msg);
            } catch (Exception ex) {
                Log.e(ref.getTag(), ex.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers first, so requests that a subclass starts after super.onCreate already have a
        // subscriber for their results.
        attachEvent();
        VLog.e(getTag(), "onCreate");
        mContext = this;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // mActions keeps the launching intent's action and stays null when the intent has none.
        if (getIntent() != null && getIntent().getAction() != null) {
            mActions = getIntent().getAction();
        }
        // The receiver is created once here, but it is registered only between onResume and
        // onPause.
        voiceReceiver = new VoiceReceiver();
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When ClickUtils.isFastClick returns true for a back key event, the event is consumed
        // here and never reaches onKeyDown or its finish call.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && ClickUtils.isFastClick()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Uses the simple class name, so each subclass logs and keys its ViewModels under its own
     * name.
     */
    public String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        VLog.e(getTag(), "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        VLog.e(getTag(), "onStop");
    }

    @Override
    protected void onDestroy() {
        VLog.e(getTag(), "onDestroy");
        // Unregisters before super.onDestroy, so no HTTP result is delivered to a destroyed
        // activity.
        detachEvent();
        super.onDestroy();
    }

    private Handler mMainHandler = null;

    /**
     * The handler is built on first call and then reused. Its no-argument Handler constructor
     * binds it to the calling thread's Looper, so the first call should come from the main thread.
     */
    public Handler getUIMainHandler() {
        createHandler();
        return mMainHandler;
    }

    private void createHandler() {
        if (mMainHandler == null) {
            mMainHandler = new MyUIHandler(this);
        }
    }

    /**
     * Runs on the main thread for every EventMsg on the default bus, including results of requests
     * made by other registered components. A payload that is neither type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        if (msg.getHttpResponse() instanceof HttpResponse) {
            onHttpResponse(msg.getHttpRequest(), (HttpResponse) msg.getHttpResponse());
        } else if (msg.getHttpResponse() instanceof HttpError) {
            onHttpError(msg.getHttpRequest(), (HttpError) msg.getHttpResponse());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(jd.tv.shopping.R.menu.root, menu);
        return true;
    }

    /**
     * Landscape hides the given views and portrait shows them. Any other orientation value leaves
     * them unchanged, and null entries are skipped.
     */
    public void getScreenOrientationAndChange(View... needHideViews) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeToLandScape(needHideViews);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeToPortrait(needHideViews);
        }
    }

    private void changeToLandScape(View... needHideViews) {
        for (View view : needHideViews) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void changeToPortrait(View... needHideViews) {
        for (View view : needHideViews) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NO_USER_ACTION, which keeps this
        // launch from triggering onUserLeaveHint on this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        // Called right after startActivity, so the zoom animations replace the default transition.
        overridePendingTransition(jd.tv.shopping.R.anim.zoom_in, jd.tv.shopping.R.anim.zoom_out);
    }

    /**
     * The ViewModel is keyed by the activity's simple name together with the ViewModel class name,
     * so each ViewModel class requested from the same activity gets its own key.
     */
    public <T extends BaseViewModel> T getViewModel(Class<T> clazz) {
        // ViewModelProviders.of(this) scopes the instance to this activity, so it survives
        // configuration changes and is cleared when the activity finishes.
        return ViewModelProviders.of(this).get(getTag() + ":" + clazz.getName(), clazz);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        VLog.e(getTag(), "onUserLeaveHint");
    }

    /**
     * Uses the same launch path as openActivity, but the started activity's result returns to
     * onActivityResult with reqCode.
     */
    protected void openActivityForResult(Class<?> pClass, Bundle pBundle,
                                         int reqCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, reqCode);
        overridePendingTransition(jd.tv.shopping.R.anim.zoom_in, jd.tv.shopping.R.anim.zoom_out);
    }

    /**
     * Each call makes the dialog non-cancelable by back key or outside touch, so the user has to
     * choose one of its two buttons. When the dialog already exists, the context and handler
     * passed later are ignored.
     */
    protected void showNetDialog(Context context, Handler mHandler) {
        if (netDialog == null) {
            netDialog = new ExitDialog(context, mHandler);
        }
        netDialog.setIsNet(true);
        netDialog.setTitle("网络未连接");
        netDialog.setMessage("网络连接异常，现在进行设置？");
        netDialog.setConfirm("设置网络");
        netDialog.setCancel("退出应用");
        netDialog.setCancelable(false);
        netDialog.setCanceledOnTouchOutside(false);
        netDialog.show();
    }

    public VoiceReceiver voiceReceiver;
    private String mActions;

    @Override
    protected void onResume() {
        super.onResume();
        // Each call here is paired with a call in onPause, so the voice receiver and the
        // application's resumed state apply only while this activity is in the foreground.
        BaseApplication.activityResumed();
        VoiceUtil.registerBroadcast(this, voiceReceiver);
        VLog.e(getTag(), "onResume" + Constants.COORDINATION_1920);
        // jdma监控
        JDMaInterface.onResume(this);
        //上传fireEye终端数据
        BuildPropertiesUtil.reportFireEye();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        VoiceUtil.unregisterBroadcast(this, voiceReceiver);
        // jdma监控
        JDMaInterface.onPause();
    }

    /**
     * ======================================== 网络请求部分 =========================================
     */

    @Subscribe
    public void attachEvent() {
        // The isRegistered check makes repeated calls harmless, because EventBus throws when the
        // same subscriber registers twice.
        if (!isRegistered()) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void detachEvent() {
        if (isRegistered()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isRegistered() {
        return EventBus.getDefault().isRegistered(this);
    }

    /**
     * These short forms pass this activity as the IMyActivity owner of the request.
     */
    public void addGetRequest(String url, String tag) {
        addGetRequest(url, tag, this);
    }

    public void addPostRequest(String url, JSONObject jsonObject, String tag) {
        addPostRequest(url, jsonObject, tag, this);
    }

    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
    }

    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
    }

    /**
     * Without an owner, the setting's effect is set to 0. The callbacks do not call this activity
     * directly; they post the outcome on the default bus, and it arrives through
     * onEventMainThread.
     */
    public void addGetRequest(String url, String tag, IMyActivity iMyActivity) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        if (iMyActivity == null) {
            httpSetting.setEffect(0);
        }
        httpSetting.setPost(false);
        httpSetting.setRequestTag(tag);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onError(HttpRequest httpRequest, HttpError error) {
                EventBus.getDefault().post(new EventMsg<HttpError>(httpRequest, error));
            }

            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                EventBus.getDefault().post(new EventMsg<HttpResponse>(httpRequest, httpResponse));
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });
        VLog.e(getTag(), "add HttpSetting" + tag);
        new HttpGroupUtil().getHttpGroupaAsynPool(iMyActivity, null).add(httpSetting);
    }

    /**
     * Follows the same path as addGetRequest, but attaches the JSON object as parameters and sets
     * the POST flag.
     */
    public void addPostRequest(String url, JSONObject jsonObject, String tag, IMyActivity iMyActivity) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        if (iMyActivity == null) {
            httpSetting.setEffect(0);
        }
        httpSetting.setJsonParams(jsonObject);
        httpSetting.setPost(true);
        httpSetting.setRequestTag(tag);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onError(HttpRequest httpRequest, HttpError error) {
                EventBus.getDefault().post(new EventMsg<HttpError>(httpRequest, error));
            }

            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                EventBus.getDefault().post(new EventMsg<HttpResponse>(httpRequest, httpResponse));

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        VLog.e(getTag(), "add HttpSetting" + tag);
        new HttpGroupUtil().getHttpGroupaAsynPool(iMyActivity, null).add(httpSetting);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the default handling still runs afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
