/*
 * Routes the outcome of one request to an OnCommonCallback. Success is unpacked into
 * WJLoginInland.handleCommonAltTwoSuccess. Failure goes to the callback first, then to
 * WJLoginInland.sendCommonAltTwoError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommonCallbackAltTwoHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;

    CommonCallbackAltTwoHandler(WJLoginInland inland, OnCommonCallback callback) {
        this.inland = inland;
        this.callback = callback;
    }

    /**
     * result.first is unboxed with byteValue(), so it must be non-null; result.second is passed on
     * unchecked.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleCommonAltTwoSuccess(this.inland, result.first.byteValue(), result.second, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
        // Reached whether or not a callback exists, always with byte -1 and the fixed codes 5 and
        // 4.
        WJLoginInland.sendCommonAltTwoError(this.inland, (byte) -1, (short) 5, (short) 4);
    }
}
