/*
 * Routes a reply's byte and TLV collection, with the caller's data callback, to dataCallbackWork.
 * A failure goes to the callback, when present, and then to onDataCallbackError.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring data callback
final class DataCallbackHandler implements ResultHandler {
    final WJLoginGlobal global;
    final OnDataCallback callback;

    DataCallbackHandler(WJLoginGlobal global, OnDataCallback callback) {
        this.global = global;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // This is the overload without an account, in contrast to DataCallbackAccountHandler, and
        // the callback may be null.
        global.dataCallbackWork(result.first, result.second, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // Reached on every error regardless of the callback; it gets fixed codes rather than the
        // ErrorResult.
        global.onDataCallbackError((byte) -1, (short) 21, (short) 1);
    }
}
