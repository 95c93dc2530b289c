/*
 * Queues GET and POST requests on the devkit asynchronous HTTP pool and republishes each
 * completion or error on the default EventBus as an EventMsg that carries the originating request,
 * so callers get results by subscribing instead of through a callback. The constructor runs init,
 * which copies the login SDK cookies into HttpGroup's static cookie store. The static add methods
 * do not call init, so those cookies are in place only after an instance is built or init is
 * called. The instance overloads pass a null activity, which turns the request effect off.
 */
package jd.video.common.net;

import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import jd.video.basecomponent.EventMsg;
import jd.video.common.login.SafetyManager;
import jd.video.log.VLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HttpGroupUtilEx extends HttpGroupUtil {
    private static final String TAG = HttpGroupUtilEx.class.getSimpleName();

    public HttpGroupUtilEx() {
        super();
        init();
    }

    /**
     * Static and shared: it replaces the cookies used by every HttpGroup request, not just this
     * instance's.
     */
    public static void init() {
        HttpGroup.setCookies(SafetyManager.cookieFromLoginSDK());
    }

    public void addGetRequest(String url, String requestTag) {
        addGetRequest(url, requestTag, null);
    }

    public void addPostRequest(String url, JSONObject params, String requestTag) {
        addPostRequest(url, params, requestTag, null);
    }

    public static void addGetRequest(String url, String requestTag, IMyActivity activity) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        // With a null activity the pool is also resolved without one in the add call below.
        if (activity == null) {
            //关闭动画
            httpSetting.setEffect(0);
        }
        httpSetting.setPost(false);
        httpSetting.setRequestTag(requestTag);
        // Both outcomes go to the same bus, so subscribers tell a response from an error by the
        // EventMsg payload and find their request through the request it carries.
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                //这里post事件回调
                EventBus.getDefault().post(new EventMsg<HttpResponse>(httpRequest, httpResponse));

            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                //这里post事件回调
                EventBus.getDefault().post(new EventMsg<HttpError>(httpRequest, httpError));

            }

            // Nothing is adjusted before sending.
            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        VLog.e(TAG, "add HttpSetting" + requestTag);
        // A new HttpGroupUtil is built for each request rather than using this instance.
        new HttpGroupUtil().getHttpGroupaAsynPool(activity, null).add(httpSetting);
    }


    public static void addPostRequest(String url, JSONObject params, String requestTag, IMyActivity activity) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        if (activity == null) {
            //关闭动画
            httpSetting.setEffect(0);
        }
        // The JSON object becomes the request body and the request is sent as POST; callback
        // handling is the same as in the GET method.
        httpSetting.setJsonParams(params);
        httpSetting.setPost(true);
        httpSetting.setRequestTag(requestTag);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                //这里post事件回调
                EventBus.getDefault().post(new EventMsg<HttpResponse>(httpRequest, httpResponse));

            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                //这里post事件回调
                EventBus.getDefault().post(new EventMsg<HttpError>(httpRequest, httpError));

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        VLog.e(TAG, "add HttpSetting" + requestTag);
        new HttpGroupUtil().getHttpGroupaAsynPool(activity, null).add(httpSetting);
    }
}
