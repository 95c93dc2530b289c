/*
 * Starts an asynchronous GET of the list through the devkit HTTP pool and turns both the error and
 * the end callbacks into EventMsg events on the default EventBus. The subscriber in this class
 * then picks out the events carrying its request tag and logs the outcome on the main thread. It
 * receives them only while the base class's attachEvent registration is active.
 */
package com.weltetia.app.interactor;

import android.content.Context;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jd.video.basecomponent.EventMsg;
import jd.video.log.VLog;

/**
 * Interactor of the template screens: requests the demo list and receives the result through the
 * EventBus while its screen is alive.
 */
public class MainInteractor extends BaseInteractor {

    /**
     * Also used as the request tag, which is how onEventMainThread tells its own results apart
     * from other EventMsg events.
     */
    private static final String TAG = MainInteractor.class.getSimpleName();
    private static final String URL_LIST = "https://live.example/l/getParam";

    private final Context mContext;

    public MainInteractor(Context context) {
        mContext = context;
    }

    public void requestList() {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(URL_LIST);
        httpSetting.setEffect(0);
        httpSetting.setPost(false);
        httpSetting.setRequestTag(TAG);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onError(HttpRequest httpRequest, HttpError error) {
                // Posted from the callback's thread; the subscriber's ThreadMode moves delivery to
                // the main thread.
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
        // A new HttpGroupUtil on each call; the request is queued through getHttpGroupaAsynPool
        // and this method returns at once.
        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * EventBus finds this method by its Subscribe annotation, and the raw EventMsg parameter lets
     * it receive every EventMsg posted, whatever the payload type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        // Drops events that have no request or carry another tag.
        if (msg.getHttpRequest() == null || !TAG.equals(msg.getHttpRequest().getRequestTag())) {
            return;
        }
        // Success is told apart by the payload type: the end callback carries an HttpResponse, the
        // error callback an HttpError.
        VLog.i(TAG, "list " + (msg.getHttpResponse() instanceof HttpResponse ? "received" : "failed"));
    }
}
