/*
 * Supplies the telephony device id as a uuid source under the key "imei". A missing telephony
 * service gives null, and the base step swallows any exception and passes on.
 */
package com.weltetia.sdk.uuid.interceptor;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.weltetia.sdk.uuid.Request;

/**
 * Second step: the IMEI (readable up to Android P only).
 */
public class SecondInterceptor extends BaseIdInterceptor {
    public SecondInterceptor() {
        super("imei");
    }

    @Override
    @SuppressWarnings({"deprecation", "MissingPermission"})
    protected String read(Request request) {
        TelephonyManager tm = (TelephonyManager) request.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getDeviceId();
    }
}
