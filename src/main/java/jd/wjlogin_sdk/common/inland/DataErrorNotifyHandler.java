/*
 * Routes one request's result to WJLoginInland for an OnDataCallback. Success unboxes the status
 * byte and passes it, the TLV collection and the callback to handleDataErrorNotifyResponse.
 * Failure calls the callback's onError, not onErrorHandleInner, before reporting fixed codes.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataErrorNotifyHandler implements ResultHandler {
    final OnDataCallback callback;
    final WJLoginInland inland;

    DataErrorNotifyHandler(WJLoginInland wJLoginInland, OnDataCallback onDataCallback) {
        this.inland = wJLoginInland;
        this.callback = onDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleDataErrorNotifyResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnDataCallback onDataCallback = this.callback;
        // Skipped for a null callback, while the report below is still sent.
        if (onDataCallback != null) {
            onDataCallback.onError(errorResult);
        }
        this.inland.reportDataErrorNotifyFailure((byte) -1, (short) 29, (short) 1);
    }
}
