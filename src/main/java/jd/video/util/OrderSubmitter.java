package jd.video.util;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.jd.smart.commonlib.net.OkHttpUtil;

import org.json.JSONObject;

import java.io.IOException;

import jd.video.log.VLog;
import jd.video.miaosha.SecondKillInterface;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * "Buy now" of the old seckill screens: puts num of skuid into the user's server-side order
 * (GOODS_PUTCAR_URL, the request SecondKillInterface.putGoodsCar builds), then tells the caller's
 * handler what 15 when the server answered success (the caller opens the order confirmation) or
 * what 16 on any failure (the caller shows "system busy").
 */
public class OrderSubmitter {
    private static final String TAG = "OrderSubmitter";
    public static final int MSG_ORDER_CREATED = 15;
    public static final int MSG_ORDER_FAILED = 16;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void submitOrder(Context context, String skuid, int num, final Handler handler) {
        // Index 0 holds the url and index 1 the JSON body; the casts fail if that layout changes.
        SparseArray request = SecondKillInterface.putGoodsCar(skuid, num, handler);
        String url = (String) request.get(0);
        JSONObject body = (JSONObject) request.get(1);
        Request httpRequest;
        try {
            // A null or unparsable url throws a RuntimeException here; it is reported as a failure
            // without any network call.
            httpRequest = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, body.toString())).build();
        } catch (RuntimeException e) {
            // No usable GOODS_PUTCAR_URL.
            VLog.e(TAG, "submitOrder bad url: " + url);
            handler.sendEmptyMessage(MSG_ORDER_FAILED);
            return;
        }
        // Both callbacks run on an OkHttp worker thread; the handler delivers the result on its
        // own looper.
        OkHttpUtil.getInstance().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VLog.e(TAG, "submitOrder failed: " + e);
                handler.sendEmptyMessage(MSG_ORDER_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                try {
                    // string() reads the whole reply; an empty or non-JSON reply makes JSONObject
                    // throw and ends as a failure.
                    String text = response.body() == null ? "" : response.body().string();
                    ok = response.isSuccessful() && ResponseUtils.responseSuccess(new JSONObject(text));
                } catch (Exception e) {
                    VLog.e(TAG, "submitOrder bad reply: " + e);
                } finally {
                    // Closed in finally so the connection is released even when reading or parsing
                    // fails.
                    response.close();
                }
                // Exactly one message per reply: 15 only for an HTTP 2xx with a success body, 16
                // otherwise.
                handler.sendEmptyMessage(ok ? MSG_ORDER_CREATED : MSG_ORDER_FAILED);
            }
        });
    }
}
