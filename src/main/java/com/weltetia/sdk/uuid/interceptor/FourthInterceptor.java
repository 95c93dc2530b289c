/*
 * Supplies the Android id as a uuid source under the key "androidId". When the id is empty, the
 * base step passes the request on.
 */
package com.weltetia.sdk.uuid.interceptor;

import android.provider.Settings;

import com.weltetia.sdk.uuid.Request;

/**
 * Fourth step: the Android id.
 */
public class FourthInterceptor extends BaseIdInterceptor {
    public FourthInterceptor() {
        super("androidId");
    }

    @Override
    protected String read(Request request) {
        return Settings.Secure.getString(request.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
