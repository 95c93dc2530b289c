/*
 * Ties one data request to WJLoginInland. Success forwards the unboxed status byte, the TLV
 * collection and the OnDataCallback to handleDataResultAltResponse. Failure gives the ErrorResult
 * to onErrorHandleInner when a callback is present, then reports fixed codes.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataResultAltHandler implements ResultHandler {
    final OnDataCallback callback;
    final WJLoginInland inland;

    DataResultAltHandler(WJLoginInland wJLoginInland, OnDataCallback onDataCallback) {
        this.inland = wJLoginInland;
        this.callback = onDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleDataResultAltResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnDataCallback onDataCallback = this.callback;
        if (onDataCallback != null) {
            onDataCallback.onErrorHandleInner(errorResult);
        }
        // Called after the callback, so it is skipped if the callback throws.
        this.inland.reportDataResultAltFailure((byte) -1, (short) 33, (short) 3);
    }
}
