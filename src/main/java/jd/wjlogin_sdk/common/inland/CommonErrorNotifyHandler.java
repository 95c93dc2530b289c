/*
 * Routes a request outcome to a WJLoginInland instance. On success it unpacks the status byte and
 * TLV collection and passes them, with the callback, to the inland handler. On failure it calls
 * the callback's onError and then files a fixed report.
 */
package jd.wjlogin_sdk.common.inland;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommonErrorNotifyHandler implements ResultHandler {
    final OnCommonCallback callback;
    final WJLoginInland inland;

    CommonErrorNotifyHandler(WJLoginInland wJLoginInland, OnCommonCallback onCommonCallback) {
        this.inland = wJLoginInland;
        this.callback = onCommonCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        this.inland.handleCommonErrorNotifyResponse(pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        OnCommonCallback onCommonCallback = this.callback;
        // The callback may be null; only the notification is skipped, and the report below still
        // runs.
        if (onCommonCallback != null) {
            onCommonCallback.onError(errorResult);
        }
        this.inland.reportCommonErrorNotifyFailure((byte) -1, (short) 2, (short) 25);
    }
}
