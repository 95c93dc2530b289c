/*
 * Routes one request's result to WJLoginInland together with a stored account string. Success
 * passes the unboxed status byte, TLV collection, account and callback to
 * handleNamedCommonResultResponse. Failure hands the ErrorResult to onErrorHandleInner when a
 * callback exists, then reports fixed codes.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class NamedCommonResultHandler implements ResultHandler {
    final String account;
    final OnCommonCallback callback;
    final WJLoginInland inland;

    NamedCommonResultHandler(WJLoginInland wJLoginInland, String str, OnCommonCallback onCommonCallback) {
        this.inland = wJLoginInland;
        this.account = str;
        this.callback = onCommonCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        // Here the account goes after the TLV collection, not before the status byte as in the
        // other named handlers.
        this.inland.handleNamedCommonResultResponse(pair.first.byteValue(), pair.second, this.account, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnCommonCallback onCommonCallback = this.callback;
        if (onCommonCallback != null) {
            onCommonCallback.onErrorHandleInner(errorResult);
        }
        this.inland.reportNamedCommonResultFailure((byte) -1, (short) 11, (short) 9);
    }
}
