/*
 * Forwards an executor result to WJLoginInland. A success pair is split into its status byte and
 * TLV collection for handleCommonResultAltResponse. A failure goes to the callback's
 * onErrorHandleInner before a fixed report is sent.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommonResultAltHandler implements ResultHandler {
    final OnCommonCallback callback;
    final WJLoginInland inland;

    CommonResultAltHandler(WJLoginInland wJLoginInland, OnCommonCallback onCommonCallback) {
        this.inland = wJLoginInland;
        this.callback = onCommonCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleCommonResultAltResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnCommonCallback onCommonCallback = this.callback;
        if (onCommonCallback != null) {
            onCommonCallback.onErrorHandleInner(errorResult);
        }
        // Runs only after the callback returns, so an exception thrown by the callback would skip
        // this report.
        this.inland.reportCommonResultAltFailure((byte) -1, (short) 33, (short) 2);
    }
}
