/*
 * Holds the account, region, OnCommonCallback and PacketHeader of one request. Success goes to
 * WJLoginInland.handleSessionSuccess with all of them. Failure is forwarded to the callback and
 * then reported through sendSessionError, whose two codes are read from the header rather than
 * fixed.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class SessionCallbackHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;
    final String account;
    /**
     * Dereferenced in onError without a null check, so it must be non-null whenever a failure can
     * arrive.
     */
    final PacketHeader session;
    final String region;

    /**
     * Argument order is account, region, callback, header, which differs from the field order.
     */
    SessionCallbackHandler(WJLoginInland inland, String account, String region, OnCommonCallback callback, PacketHeader session) {
        this.inland = inland;
        this.account = account;
        this.region = region;
        this.callback = callback;
        this.session = session;
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // Unboxes result.first, so it must be non-null.
        WJLoginInland.handleSessionSuccess(this.inland, result.first.byteValue(), result.second, this.account, this.region, this.callback, this.session);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
        // Status and flag are read at error time, so they reflect the header's state at that
        // moment, not at construction.
        WJLoginInland.sendSessionError(this.inland, (byte) -1, this.session.getStatus(), this.session.getFlag());
    }
}
