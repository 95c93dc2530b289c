/*
 * Holds an account and a region with an OnCommonCallback for one request. Success is unpacked into
 * WJLoginInland.handleRegionCommonRetrySuccess, with the strings following the TlvCollection.
 * Failure is forwarded to the callback and then reported via sendRegionCommonRetryError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class RegionCommonCallbackRetryHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;
    final String account;
    final String region;

    /**
     * The callback comes last in the parameters, unlike the field order.
     */
    RegionCommonCallbackRetryHandler(WJLoginInland inland, String account, String region, OnCommonCallback callback) {
        this.inland = inland;
        this.account = account;
        this.region = region;
        this.callback = callback;
    }

    /**
     * Unboxes result.first, so a null first element throws NullPointerException before any
     * handling.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleRegionCommonRetrySuccess(this.inland, result.first.byteValue(), result.second, this.account, this.region, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
        // Always runs after the optional forward, with byte -1 and the fixed codes 39 and 6.
        WJLoginInland.sendRegionCommonRetryError(this.inland, (byte) -1, (short) 39, (short) 6);
    }
}
