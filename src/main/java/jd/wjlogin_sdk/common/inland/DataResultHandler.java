/*
 * Hands a data request's outcome to WJLoginInland. On success, handleDataResultResponse receives
 * the status byte unwrapped from the pair, the TLV collection and the callback. On failure, the
 * callback's onErrorHandleInner runs if set, followed by a report with fixed codes.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataResultHandler implements ResultHandler {
    final OnDataCallback callback;
    final WJLoginInland inland;

    DataResultHandler(WJLoginInland wJLoginInland, OnDataCallback onDataCallback) {
        this.inland = wJLoginInland;
        // May be null; only onFailure guards against that.
        this.callback = onDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleDataResultResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnDataCallback onDataCallback = this.callback;
        if (onDataCallback != null) {
            onDataCallback.onErrorHandleInner(errorResult);
        }
        this.inland.reportDataResultFailure((byte) -1, (short) 4, (short) 9);
    }
}
