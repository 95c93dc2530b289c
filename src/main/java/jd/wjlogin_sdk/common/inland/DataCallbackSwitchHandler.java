/*
 * Routes one request's outcome to an OnDataCallback. Success is unpacked into
 * WJLoginInland.handleDataSwitchSuccess, which DataCallbackFailHandler shares. Failure is
 * forwarded to the callback, then reported through sendDataSwitchError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataCallbackSwitchHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnDataCallback callback;

    DataCallbackSwitchHandler(WJLoginInland inland, OnDataCallback callback) {
        this.inland = inland;
        this.callback = callback;
    }

    /**
     * result.first is unboxed, so it must be non-null; the TlvCollection is passed unchanged.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleDataSwitchSuccess(this.inland, result.first.byteValue(), result.second, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
        // Always runs after the optional forward, with byte -1 and the fixed codes 7 and 1.
        WJLoginInland.sendDataSwitchError(this.inland, (byte) -1, (short) 7, (short) 1);
    }
}
