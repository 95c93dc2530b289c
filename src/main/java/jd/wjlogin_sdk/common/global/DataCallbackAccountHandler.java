/*
 * Carries the request's account into reply handling. A success calls dataCallbackWork with the
 * account first, then the reply's byte and TLV collection and the callback. A failure reaches the
 * callback, if any, then onDataCallbackAccountError.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring data callback for the given account
final class DataCallbackAccountHandler implements ResultHandler {
    final WJLoginGlobal global;
    final String account;
    final OnDataCallback callback;

    DataCallbackAccountHandler(WJLoginGlobal global, String account, OnDataCallback callback) {
        this.global = global;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // The account is the first argument, unlike LoginCallbackHandler, which passes it after
        // the reply parts; swapping the order would match a different overload or fail to compile.
        global.dataCallbackWork(account, result.first, result.second, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // Runs whether or not a callback exists, with fixed codes only.
        global.onDataCallbackAccountError((byte) -1, (short) 18, (short) 9);
    }
}
