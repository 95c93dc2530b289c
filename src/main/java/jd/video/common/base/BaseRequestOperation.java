/*
 * Builds and queues asynchronous HTTP requests. The main entry point fills one HttpSetting with
 * the method, host, function id, JSON body, report parameters and shared parameters. It then
 * attaches the listener with main-thread callbacks and adds the setting to an async pool tied to
 * the given activity. The shorter overloads fix the host to the configured gateway or to a beta
 * host. An empty-callback listener class lets callers implement only the callbacks they need.
 */
package jd.video.common.base;

import android.text.TextUtils;

import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.Configuration;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import jd.video.common.net.HttpGroupUtilEx;
import jd.video.common.util.HttpSettingTool;
import jd.video.util.StatisticsReportUtil;

import org.json.JSONObject;

public class BaseRequestOperation {

    public static final String APP_ID = "appid=YOUR_APP_ID";
    public static final String T = "t=";

    public static final int COORD_TYPE_PHONE = 1;
    public static final int COORD_TYPE_QQ = 2;
    public static final int COORD_TYPE_GOOGLE = 3;
    public static final int COORD_TYPE_BAIDU = 4;

    /**
     * Uses the gateway host from Configuration. If that host is empty, the setting's own host is
     * left untouched.
     */
    public static HttpRequest request(boolean isPost, String functionId, JSONObject body, IMyActivity myactivity, HttpGroup.HttpTaskListener listener){
        return request(isPost, Configuration.getNgwHost(), functionId, body, myactivity, listener);
    }

    public static HttpRequest request(boolean isPost, String urlHost, String functionId, JSONObject body, IMyActivity myactivity, HttpGroup.HttpTaskListener listener){
        HttpSetting setting = new HttpSetting();
        setting.setPost(isPost);

        // An empty host, an empty function id and a null body are each skipped, so the setting
        // keeps whatever it already had for those fields.
        if(!TextUtils.isEmpty(urlHost)) {
            setting.setHost(urlHost);
        }

        if(!TextUtils.isEmpty(functionId)) {
            setting.setFunctionId(functionId);
        }

        if(body != null) {
            setting.setBodyJsonParams(body);
        }

        setting.setMoreParams(StatisticsReportUtil.getReportMap());

        // Shared parameters are applied only after the request-specific fields and the report map
        // have been set.
        HttpSettingTool.setupParams(setting);

        setting.setListener(listener);
        // Listener callbacks arrive on the main thread, so they may update views directly.
        setting.setCallBackOnMainThread(true);

        // A fresh HttpGroupUtilEx is made per call; the handle returned by add is passed back to
        // the caller.
        return new HttpGroupUtilEx().getHttpGroupaAsynPool(myactivity, null).add(setting);
    }

    public static HttpRequest requestBeta(boolean isPost, String functionId, JSONObject body, IMyActivity myactivity, HttpGroup.HttpTaskListener listener){
        return request(isPost, "beta-gateway.example", functionId, body, myactivity, listener);
    }

    /**
     * No-op adapter for OnCommonListener; subclass it and override only the callbacks you need.
     */
    public static class SimpleOnCommonListener implements HttpGroup.OnCommonListener {
        @Override
        public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
        }

        @Override
        public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {

        }

        @Override
        public void onError (HttpRequest httpRequest, HttpError error) {

        }
    }
}
