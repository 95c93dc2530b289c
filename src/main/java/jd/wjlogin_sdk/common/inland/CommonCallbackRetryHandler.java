/*
 * Routes one request's outcome to an OnCommonCallback. A success pair becomes a byte and a
 * TlvCollection for WJLoginInland.handleCommonRetrySuccess. A failure is forwarded to the
 * callback, then reported through WJLoginInland.sendCommonRetryError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommonCallbackRetryHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;

    CommonCallbackRetryHandler(WJLoginInland inland, OnCommonCallback callback) {
        this.inland = inland;
        this.callback = callback;
    }

    /**
     * Unboxes result.first, so a null first element fails here with NullPointerException.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleCommonRetrySuccess(this.inland, result.first.byteValue(), result.second, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
        // Reached even with a null callback, always with byte -1 and the fixed codes 39 and 2.
        WJLoginInland.sendCommonRetryError(this.inland, (byte) -1, (short) 39, (short) 2);
    }
}
