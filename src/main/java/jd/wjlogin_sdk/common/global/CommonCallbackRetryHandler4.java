/*
 * The fourth retry variant hands replies to commonCallbackWorkRetry4 and failures to
 * onCommonCallbackRetry4Error. Before that hook runs, the caller's callback hears of the error if
 * it exists.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring common callback
final class CommonCallbackRetryHandler4 implements ResultHandler {
    final WJLoginGlobal global;
    final OnCommonCallback callback;

    CommonCallbackRetryHandler4(WJLoginGlobal global, OnCommonCallback callback) {
        this.global = global;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // The byte, the TLV collection and a possibly null callback go straight through.
        global.commonCallbackWorkRetry4(result.first, result.second, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // Always reached on error; it is given this handler's own fixed codes instead of the
        // ErrorResult.
        global.onCommonCallbackRetry4Error((byte) -1, (short) 18, (short) 4);
    }
}
