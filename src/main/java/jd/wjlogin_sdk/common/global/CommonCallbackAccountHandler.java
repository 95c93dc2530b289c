/*
 * Relays one request's outcome to WJLoginGlobal. A success hands the reply's byte and TLV
 * collection, along with the request's account, password, keep-login flag and token, to
 * commonCallbackWork. A failure goes first to the caller's callback, if there is one, and then to
 * the global account error hook.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// handle server back results of commands requiring common callback, passing on the request's arguments
final class CommonCallbackAccountHandler implements ResultHandler {
    final WJLoginGlobal global;
    final String account;
    final String password;
    final boolean keepLogin;
    final String token;
    final OnCommonCallback callback;

    /**
     * The stored values are read only in onSuccess and are passed on unchecked, so a null account,
     * password or token goes through as null.
     */
    CommonCallbackAccountHandler(WJLoginGlobal global, String account, String password,
                                 boolean keepLogin, String token, OnCommonCallback callback) {
        this.global = global;
        this.account = account;
        this.password = password;
        this.keepLogin = keepLogin;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        global.commonCallbackWork(result.first, result.second, account, password, keepLogin, token, callback);
    }

    @Override
    public final void onError(ErrorResult error) {
        // The callback may be null, and the global hook below runs either way; that hook gets
        // fixed codes, not the ErrorResult.
        if (callback != null) {
            callback.onErrorHandleInner(error);
        }
        global.onCommonCallbackAccountError((byte) -1, (short) 19, (short) 7);
    }
}
