/*
 * Numbered retry variant 8 gives replies to dataCallbackWorkRetry8 and failures to
 * onDataCallbackRetry8Error. The caller's callback hears about an error first when present.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring data callback
final class DataCallbackRetryHandler8 implements ResultHandler {
    final WJLoginGlobal global;
    final OnDataCallback callback;

    DataCallbackRetryHandler8(WJLoginGlobal global, OnDataCallback callback) {
        this.global = global;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // Byte, TLV collection and a possibly null callback go straight through.
        global.dataCallbackWorkRetry8(result.first, result.second, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // Called on every error, with or without a callback, passing this handler's fixed code
        // triple only.
        global.onDataCallbackRetry8Error((byte) -1, (short) 18, (short) 8);
    }
}
