/*
 * Routes a login request's outcome together with its account. A reply goes to handleLoginCallback,
 * and a failure goes to the caller's login callback, if any, and then to the account-taking
 * overload of onEndHandle.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of a login command for the given account
final class LoginCallbackHandler implements ResultHandler {
    final String account;
    final WJLoginGlobal global;
    final OnLoginCallback callback;

    LoginCallbackHandler(WJLoginGlobal global, String account, OnLoginCallback callback) {
        this.global = global;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // The account comes after the reply's byte and TLV collection here, the reverse of
        // DataCallbackAccountHandler; the callback may be null.
        global.handleLoginCallback(result.first, result.second, account, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        // Runs even when the callback is null and passes the account along with fixed codes, but
        // not the ErrorResult.
        global.onEndHandle(account, (byte) -1, (short) 18, (short) 1);
    }
}
