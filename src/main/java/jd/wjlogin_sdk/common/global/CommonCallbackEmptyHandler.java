/*
 * Reports only failures: onSuccess drops the reply, and onError tells the caller's callback, when
 * present, then WJLoginGlobal's empty-handler error hook.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// success results are ignored; only errors are forwarded
final class CommonCallbackEmptyHandler implements ResultHandler {
    final WJLoginGlobal global;
    final OnCommonCallback callback;

    CommonCallbackEmptyHandler(WJLoginGlobal global, OnCommonCallback callback) {
        this.global = global;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
    }

    @Override
    public final void onError(ErrorResult error) {
        // The callback is notified before the global hook, and a null callback only skips this
        // step.
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // Runs whether or not a callback exists, and passes fixed codes rather than the
        // ErrorResult.
        global.onCommonCallbackEmptyError((byte) -1, (short) 19, (short) 7);
    }
}
