/*
 * Routes a reply's byte and TLV collection, with the caller's callback, to
 * commonCallbackWorkRetry. A failure goes to the callback, when set, and then to
 * onCommonCallbackRetryError.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring common callback
final class CommonCallbackRetryHandler implements ResultHandler {
    final WJLoginGlobal global;
    final OnCommonCallback callback;

    CommonCallbackRetryHandler(WJLoginGlobal global, OnCommonCallback callback) {
        this.global = global;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // The callback goes on unchecked, so a null one reaches commonCallbackWorkRetry as null.
        global.commonCallbackWorkRetry(result.first, result.second, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // Called after the callback step even when the callback is null; the ErrorResult itself is
        // not passed, only this fixed code triple.
        global.onCommonCallbackRetryError((byte) -1, (short) 19, (short) 8);
    }
}
