package jd.video.ui.usercenter;

import android.os.Handler;
import android.util.SparseArray;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import org.json.JSONObject;

import jd.video.ui.MessageType;
import jd.video.usercenter.UserCenterInterface;
import jd.video.util.MessageCodes;

/** Requests of the older user centre; each reply's JSON goes to the handler under the caller's code. */
public class UserCenterApi {

    /** Whether the signed-in user is a JW account (UserCenterInterface.getJWAccout's request). */
    public static void fetchJwAccount(Handler handler, int code) {
        // The request builder also receives handler and code. The reply still goes to handler
        // under code.
        post(UserCenterInterface.getJWAccout(handler, code), handler, code);
    }

    /**
     * Posts the request (url at 0, JSON body at 1); a failure goes to the handler as
     * ERROR_RESPONSE_MSG_TYPE with the reason.
     */
    static void post(SparseArray<Object> request, final Handler handler, final int code) {
        HttpSetting httpSetting = new HttpSetting();
        // request must hold a String at 0 and a JSONObject at 1, or the casts throw. A missing
        // entry gives null.
        httpSetting.setUrl((String) request.get(0));
        httpSetting.setJsonParams((JSONObject) request.get(1));
        httpSetting.setPost(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                handler.obtainMessage(code, httpResponse.getJSONObject()).sendToTarget();
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                // Errors use one fixed code instead of the caller's, so a handler tells them apart
                // by what. obj is the error's message text.
                handler.obtainMessage(MessageCodes.toCode(MessageType.ERROR_RESPONSE_MSG_TYPE),
                        httpError.getMessage()).sendToTarget();
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }
}
