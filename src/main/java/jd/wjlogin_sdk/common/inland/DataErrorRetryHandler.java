/*
 * Forwards an executor outcome to WJLoginInland on behalf of an OnDataCallback. A success pair is
 * unpacked into its byte and TLV collection for handleDataErrorRetryResponse. A failure goes to
 * onErrorHandleInner, if a callback exists, before a fixed report.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataErrorRetryHandler implements ResultHandler {
    final OnDataCallback callback;
    final WJLoginInland inland;

    DataErrorRetryHandler(WJLoginInland wJLoginInland, OnDataCallback onDataCallback) {
        this.inland = wJLoginInland;
        this.callback = onDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        // Unboxing pair.first throws NullPointerException if the status byte is null.
        this.inland.handleDataErrorRetryResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnDataCallback onDataCallback = this.callback;
        if (onDataCallback != null) {
            onDataCallback.onErrorHandleInner(errorResult);
        }
        this.inland.reportDataErrorRetryFailure((byte) -1, (short) 11, (short) 7);
    }
}
