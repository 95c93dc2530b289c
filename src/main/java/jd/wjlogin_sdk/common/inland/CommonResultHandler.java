/*
 * Holds a WJLoginInland and an OnCommonCallback and routes one request's result between them. The
 * success pair goes to handleCommonResultResponse with the callback. A failure goes first to the
 * callback, when present, and then to a failure report with fixed arguments.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommonResultHandler implements ResultHandler {
    final OnCommonCallback callback;
    final WJLoginInland inland;

    CommonResultHandler(WJLoginInland wJLoginInland, OnCommonCallback onCommonCallback) {
        this.inland = wJLoginInland;
        // Stored without a null check; onSuccess passes it on as is.
        this.callback = onCommonCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleCommonResultResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnCommonCallback onCommonCallback = this.callback;
        if (onCommonCallback != null) {
            onCommonCallback.onErrorHandleInner(errorResult);
        }
        this.inland.reportCommonResultFailure((byte) -1, (short) 3, (short) 2);
    }
}
