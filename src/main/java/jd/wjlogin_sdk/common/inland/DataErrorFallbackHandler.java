/*
 * Passes a request's outcome to WJLoginInland with an OnDataCallback and leaves all handling to
 * the inland object. Success forwards the status byte and TLV collection. Failure calls
 * handleDataErrorFallbackFailure with the callback only.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class DataErrorFallbackHandler implements ResultHandler {
    final OnDataCallback callback;
    final WJLoginInland inland;

    DataErrorFallbackHandler(WJLoginInland wJLoginInland, OnDataCallback onDataCallback) {
        this.inland = wJLoginInland;
        this.callback = onDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleDataErrorFallbackResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        // The ErrorResult itself is dropped; only the callback reaches the inland failure handler.
        this.inland.handleDataErrorFallbackFailure(this.callback);
    }
}
