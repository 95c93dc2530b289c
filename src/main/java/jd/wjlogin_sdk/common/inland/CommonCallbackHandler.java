/*
 * Routes one request's outcome to an OnCommonCallback. Success is unpacked into a byte and a
 * TlvCollection for WJLoginInland.handleCommonSuccess. Failure is forwarded to the callback, then
 * reported through WJLoginInland.sendCommonError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommonCallbackHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;

    CommonCallbackHandler(WJLoginInland inland, OnCommonCallback callback) {
        this.inland = inland;
        this.callback = callback;
    }

    /**
     * result.first is unboxed, so it must be non-null; result.second is handed on unchecked.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleCommonSuccess(this.inland, result.first.byteValue(), result.second, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
        // Always reached after the optional forward, with byte -1 and the fixed codes 33 and 5.
        WJLoginInland.sendCommonError(this.inland, (byte) -1, (short) 33, (short) 5);
    }
}
