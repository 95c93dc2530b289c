/*
 * Keeps an account string with WJLoginInland and an OnCommonCallback for one request. Success
 * forwards the account, unboxed status byte, TLV collection and callback to
 * handleNamedCommonErrorNotifyResponse. Failure invokes the callback's onError when present, then
 * reports fixed codes.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class NamedCommonErrorNotifyHandler implements ResultHandler {
    final String account;
    final OnCommonCallback callback;
    final WJLoginInland inland;

    NamedCommonErrorNotifyHandler(WJLoginInland wJLoginInland, String str, OnCommonCallback onCommonCallback) {
        this.inland = wJLoginInland;
        this.account = str;
        this.callback = onCommonCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        // The account comes first in this call, ahead of the byte; NamedCommonResultHandler orders
        // them differently.
        this.inland.handleNamedCommonErrorNotifyResponse(this.account, pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnCommonCallback onCommonCallback = this.callback;
        if (onCommonCallback != null) {
            onCommonCallback.onError(errorResult);
        }
        this.inland.reportNamedCommonErrorNotifyFailure((byte) -1, (short) 29, (short) 2);
    }
}
