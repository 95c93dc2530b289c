/*
 * Holds three strings (account, region, tag) with an OnCommonCallback for one request. Success
 * goes to WJLoginInland.handleTripleStringSuccess. Failure is forwarded to the callback and then
 * reported through sendTripleStringError.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class TripleStringCallbackHandler implements ResultHandler {
    final WJLoginInland inland;
    final OnCommonCallback callback;
    final String account;
    final String region;
    final String tag;

    /**
     * The tag is taken before the callback, and all three strings are stored without checks.
     */
    TripleStringCallbackHandler(WJLoginInland inland, String account, String region, String tag, OnCommonCallback callback) {
        this.inland = inland;
        this.account = account;
        this.region = region;
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Argument order is byte, account, region, tag, TlvCollection, callback, so the collection
     * follows the strings; result.first must be non-null.
     */
    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        WJLoginInland.handleTripleStringSuccess(this.inland, result.first.byteValue(), this.account, this.region, this.tag, result.second, this.callback);
    }

    @Override // jd.wjlogin_sdk.executor.ResultHandler
    public final void onError(ErrorResult errorResult) {
        if (this.callback != null) {
            this.callback.onErrorHandleInner(errorResult);
        }
        // Always runs after the optional forward, with byte -1 and the fixed codes 4 and 6.
        WJLoginInland.sendTripleStringError(this.inland, (byte) -1, (short) 4, (short) 6);
    }
}
