/*
 * Routes one request's outcome. The reply's byte and TLV collection go with the caller's callback
 * to commonCallbackWork, and a failure goes to the callback's onErrorHandleInner, then to
 * onEndHandle.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring common callback
final class CommonCallbackHandler implements ResultHandler {
    final WJLoginGlobal global;
    final OnCommonCallback callback;

    CommonCallbackHandler(WJLoginGlobal global, OnCommonCallback callback) {
        this.global = global;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // The callback is forwarded without a null check, and the pair is unpacked into its two
        // parts.
        global.commonCallbackWork(result.first, result.second, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // This is the overload of onEndHandle without an account, unlike LoginCallbackHandler's;
        // it runs even with no callback and receives only fixed codes.
        global.onEndHandle((byte) -1, (short) 19, (short) 6);
    }
}
