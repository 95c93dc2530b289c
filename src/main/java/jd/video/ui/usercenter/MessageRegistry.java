package jd.video.ui.usercenter;

import android.os.Handler;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

import jd.video.usercenter.CouponListInterface;

/**
 * Coupon requests of the older coupon screen: each reply's JSON object is sent to the caller's
 * handler under the caller's message code.
 */
public class MessageRegistry {
    private static MessageRegistry instance;

    /**
     * Created lazily under the class lock, so concurrent first calls get one instance.
     */
    public static synchronized MessageRegistry getInstance() {
        if (instance == null) {
            instance = new MessageRegistry();
        }
        return instance;
    }

    /** Counts of usable, used and expired coupons ("data" holds usablecount, usedcount, oldcount). */
    public void requestCouponCount(Handler handler, int code) {
        request(CouponListInterface.getInstance().getCouponListNumber(), handler, code);
    }

    /** The coupon list of one type ("0" usable, "1" used, "2" expired). */
    public void requestCouponList(Handler handler, int code, String type) {
        request(CouponListInterface.getInstance().getCouponListInfo(type), handler, code);
    }

    private void request(String url, final Handler handler, final int code) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        // Coupon requests are GETs, unlike the POSTs of UserCenterApi.post.
        httpSetting.setPost(false);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                // The message's obj is the reply's JSON object, and its what is the caller's code.
                handler.obtainMessage(code, httpResponse.getJSONObject()).sendToTarget();
            }

            // An error sends no message, so the caller hears nothing for a failed request.
            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        // Each call makes a new HttpGroupUtil and queues the request on its asynchronous pool.
        // Replies arrive as Messages, so the caller's handler decides the thread that handles
        // them.
        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }
}
