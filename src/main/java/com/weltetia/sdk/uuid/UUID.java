/*
 * Provides a persisted installation id and a device UUID read synchronously through an interceptor
 * chain chosen by Android version. Failures in the chain are swallowed and reported as null, and
 * the time spent is logged either way.
 */
package com.weltetia.sdk.uuid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class UUID {
    public static final String STR_UNKNOWN  = "unknown";
    public static final String INSTALLTION_ID = "installtion_id";
    public static final String TAG = UUID.class.getSimpleName();

    /**
     * Returns the stored id or, when none is stored under INSTALLTION_ID, creates one from a
     * random UUID with its hyphens removed (32 hex characters) and saves it; a null context gives
     * unknown.
     */
    public static String getInstalltionId(Context context) {
        if (context == null) {
            return STR_UNKNOWN;
        }
        String installtionId = PrefsStore.getString(INSTALLTION_ID, STR_UNKNOWN);
        if (TextUtils.equals(STR_UNKNOWN, installtionId)) {
            try {
                installtionId = java.util.UUID.randomUUID().toString()
                        .replaceAll("-", "");
                if (!TextUtils.isEmpty(installtionId)) {
                    PrefsStore.putString(INSTALLTION_ID, installtionId);
                }
            } catch (Exception e) {
            }
        }
        return installtionId;
    }

    public static String readDeviceUUIDBySync(Context context){
        Request.Builder builder = new Request.Builder();
        return readDeviceUUIDBySync(builder.setContext(context).build());
    }

    public static String readDeviceUUIDBySync(final Request request){
        Response response = readResponseWithInterceptorChain(request);
        return null != response ? response.getUuid() : null;
    }

    private static Response readResponseWithInterceptorChain(final Request request) {
        long startNanos = System.nanoTime();
        Response response = null ;

        try {
            // Android 9 (API 28) and older run all five interceptors; newer versions run the
            // three-step short chain.
            InterceptorChain chain = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                    ? InterceptorChain.createFullChain(request)
                    : InterceptorChain.ChainFactory.createShortChain(request);
            response = chain.proceed(request);

            // Any exception raised here, for example from a null response, is caught below and
            // makes the result null.
            Log.d(TAG, "response : " + response.toString() + " UUID: " + request.getIdSlot()[0].toString() + "-" + request.getIdSlot()[1].toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, so every call logs its elapsed milliseconds.
            long endNanos = System.nanoTime();
            long lengthMillis = TimeUnit.NANOSECONDS.toMillis(endNanos - startNanos);
            Log.d(TAG, "lengthMillis : " + lengthMillis);
        }
        return response;
    }

}
