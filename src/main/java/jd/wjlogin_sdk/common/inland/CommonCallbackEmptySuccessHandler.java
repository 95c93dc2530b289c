/*
 * Forwards only the failure of a request to an OnCommonCallback. A successful result is dropped
 * without reading the pair, so neither of its elements has to be non-null.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommonCallbackEmptySuccessHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;

    CommonCallbackEmptySuccessHandler(WJLoginInland inland, OnCommonCallback callback) {
        this.inland = inland;
        this.callback = callback;
    }

    /**
     * Takes no action, so a success reaches neither the callback nor WJLoginInland.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        // Unlike the other handlers here, no WJLoginInland error report follows this forward.
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
    }
}
