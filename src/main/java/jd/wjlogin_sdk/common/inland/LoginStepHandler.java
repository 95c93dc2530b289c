/*
 * Holds the account, OnLoginCallback and PacketHeader of one login request, so the executor's
 * result can be routed back to WJLoginInland with that context. Success goes to handleLoginSuccess
 * with the unpacked byte and TlvCollection. Failure is forwarded to the callback and then passed
 * to handleLoginError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class LoginStepHandler implements ResultHandler {
    final WJLoginInland inland;
    final String account;
    final OnLoginCallback loginCallback;
    /**
     * The same header object reaches both the success and the error path; this class never reads
     * it itself.
     */
    final PacketHeader session;

    LoginStepHandler(WJLoginInland inland, String account, OnLoginCallback loginCallback, PacketHeader session) {
        this.inland = inland;
        this.account = account;
        this.loginCallback = loginCallback;
        this.session = session;
    }

    /**
     * Unboxes result.first, so it must be non-null; account and header are passed through as
     * captured at construction.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleLoginSuccess(this.inland, result.first.byteValue(), result.second, this.account, this.loginCallback, this.session);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.loginCallback != null) {
            this.loginCallback.onErrorHandleInner(errorResult);
        }
        // Unlike the other handlers, no numeric codes are sent: only account, byte -1 and the
        // header.
        WJLoginInland.handleLoginError(this.inland, this.account, (byte) -1, this.session);
    }
}
