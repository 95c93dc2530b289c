/*
 * Carries an account string with WJLoginInland and an OnCommonCallback so that it reaches the
 * inland response handler. Success passes the account first, then the status byte, TLV collection
 * and callback. Failure calls the callback's onError and then reports fixed codes.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class NamedCommonErrorHandler implements ResultHandler {
    final String account;
    final OnCommonCallback callback;
    final WJLoginInland inland;

    NamedCommonErrorHandler(WJLoginInland wJLoginInland, String str, OnCommonCallback onCommonCallback) {
        this.inland = wJLoginInland;
        // Captured at construction and passed unchanged on success; the failure path does not use
        // it.
        this.account = str;
        this.callback = onCommonCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleNamedCommonErrorResponse(this.account, pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnCommonCallback onCommonCallback = this.callback;
        if (onCommonCallback != null) {
            onCommonCallback.onError(errorResult);
        }
        this.inland.reportNamedCommonErrorFailure((byte) -1, (short) 11, (short) 10);
    }
}
