/*
 * Routes one request's outcome to an OnDataCallback. Success is unpacked into
 * WJLoginInland.handleDataErrorSuccess. Failure is passed to the callback's public onError, not
 * onErrorHandleInner as most handlers here do, and is then reported through sendDataErrorFailure.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataCallbackErrorHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnDataCallback callback;

    DataCallbackErrorHandler(WJLoginInland inland, OnDataCallback callback) {
        this.inland = inland;
        this.callback = callback;
    }

    /**
     * Unboxes result.first, so a null first element throws NullPointerException.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleDataErrorSuccess(this.inland, result.first.byteValue(), result.second, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onError(errorResult);
        }
        // Always runs after the optional forward, with byte -1 and the fixed codes 44 and 1.
        WJLoginInland.sendDataErrorFailure(this.inland, (byte) -1, (short) 44, (short) 1);
    }
}
