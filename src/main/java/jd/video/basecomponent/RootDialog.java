/*
 * Base dialog that sends GET and POST requests whose listeners post an EventMsg on the default
 * EventBus. Its main-thread subscriber routes the payload to onVolleyResponse or onVolleyError,
 * which subclasses override. A request is queued with the dialog's context as owner when that
 * context implements IMyActivity, and in the no-argument pool otherwise. getUIMainHandler lazily
 * builds a handler that holds the dialog weakly and forwards messages to handleMessage.
 */
package jd.video.basecomponent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Base dialog that is registered on the default EventBus from its first request or onStart until
 * onStop. HTTP results that arrive after it stopped are not delivered to it.
 */
public class RootDialog extends Dialog {

    /**
     * Created on the first getUIMainHandler call.
     */
    private Handler mHandler;
    /**
     * Kept to choose the request pool. It is passed on only when it implements IMyActivity.
     */
    private Context mContext;

    public RootDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public RootDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public RootDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Static with a weak reference, so queued messages do not keep a dismissed dialog alive.
     * Exceptions from handleMessage are printed rather than thrown into the Looper.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RootDialog> mRef;

        public MyHandler(RootDialog ref) {
            mRef = new WeakReference<RootDialog>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRef == null || mRef.get() == null) {
                return;
            }
            try {
                mRef.get().handleMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The handler is bound to the Looper of the thread that calls first, so the first call should
     * come from the main thread.
     */
    public Handler getUIMainHandler() {
        if (mHandler == null)
            mHandler = new MyHandler(this);
        return mHandler;
    }

    public void handleMessage(Message msg){

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unregistering in onStop ends event delivery once the dialog is no longer visible.
        attachEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        detachEvent();
    }

    @Subscribe
    public void attachEvent() {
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

    public void addGetRequest(String url, String tag) {
        // Registered before the request goes out: its answer may come before show() reaches onStart.
        attachEvent();
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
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
        // A context that implements IMyActivity is passed as the owner. Any other context falls
        // back to the no-argument pool.
        if (mContext instanceof IMyActivity){
            new HttpGroupUtil().getHttpGroupaAsynPool((IMyActivity)mContext, null).add(httpSetting);
        }else {
            new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
        }

    }

    /**
     * Mirrors addGetRequest, but attaches the JSON object as parameters and sets the POST flag.
     */
    public void addPostRequest(String url, JSONObject jsonObject, String tag) {
        // Registered before the request goes out: its answer may come before show() reaches onStart.
        attachEvent();
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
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
        if (mContext instanceof IMyActivity){
            new HttpGroupUtil().getHttpGroupaAsynPool((IMyActivity)mContext, null).add(httpSetting);
        }else {
            new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    public void onVolleyResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
    }

    public void onVolleyError(HttpRequest httpRequest, HttpError httpError) {
    }

    /**
     * While registered, it receives every EventMsg on the bus, including results of requests made
     * by a RootActivity or another dialog. Each is routed by the payload's type, and other
     * payloads are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        if (msg.getHttpResponse() instanceof HttpResponse) {
            onVolleyResponse(msg.getHttpRequest(), (HttpResponse) msg.getHttpResponse());
        } else if (msg.getHttpResponse() instanceof HttpError) {
            onVolleyError(msg.getHttpRequest(), (HttpError) msg.getHttpResponse());
        }
    }

}
