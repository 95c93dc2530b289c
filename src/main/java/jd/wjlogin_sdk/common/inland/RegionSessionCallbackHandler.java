/*
 * Holds an account and a region with an OnCommonCallback for one request. Success goes to
 * WJLoginInland.handleRegionSessionSuccess. Failure goes to the callback's public onError, not
 * onErrorHandleInner, and is then reported through sendRegionSessionError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class RegionSessionCallbackHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;
    final String account;
    final String region;

    RegionSessionCallbackHandler(WJLoginInland inland, String account, String region, OnCommonCallback callback) {
        this.inland = inland;
        this.account = account;
        this.region = region;
        this.callback = callback;
    }

    /**
     * Here account and region come before the byte and the TlvCollection, unlike the other region
     * handlers; result.first must be non-null.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleRegionSessionSuccess(this.inland, this.account, this.region, result.first.byteValue(), result.second, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onError(errorResult);
        }
        // Runs even with a null callback, always with byte -1 and the fixed codes 44 and 2.
        WJLoginInland.sendRegionSessionError(this.inland, (byte) -1, (short) 44, (short) 2);
    }
}
