/*
 * Converts an executor outcome into WJLoginInland calls for an OnDataCallback. Success passes the
 * unboxed byte and TLV collection, with the callback, to handleDataResultRetryResponse. Failure
 * calls onErrorHandleInner when a callback exists, then reportDataResultRetryFailure with
 * constants.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataResultRetryHandler implements ResultHandler {
    final OnDataCallback callback;
    final WJLoginInland inland;

    DataResultRetryHandler(WJLoginInland wJLoginInland, OnDataCallback onDataCallback) {
        this.inland = wJLoginInland;
        this.callback = onDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleDataResultRetryResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnDataCallback onDataCallback = this.callback;
        if (onDataCallback != null) {
            onDataCallback.onErrorHandleInner(errorResult);
        }
        // The arguments are constants, so the ErrorResult's contents never reach this report.
        this.inland.reportDataResultRetryFailure((byte) -1, (short) 11, (short) 8);
    }
}
