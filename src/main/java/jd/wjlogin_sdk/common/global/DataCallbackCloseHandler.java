/*
 * Sends both outcomes to dataCallbackWorkClose. A reply goes as its byte, TLV collection and
 * callback, while an error uses the overload that takes only the callback.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring data callback
final class DataCallbackCloseHandler implements ResultHandler {
    final WJLoginGlobal global;
    final OnDataCallback callback;

    DataCallbackCloseHandler(WJLoginGlobal global, OnDataCallback callback) {
        this.global = global;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        global.dataCallbackWorkClose(result.first, result.second, callback);
    }

    /**
     * The ErrorResult is not forwarded, onErrorHandleInner is not called here, and no separate
     * error hook runs; whatever the callback hears comes from dataCallbackWorkClose.
     */
    @Override
    public final void onError(ErrorResult error) {
        global.dataCallbackWorkClose(callback);
    }
}
