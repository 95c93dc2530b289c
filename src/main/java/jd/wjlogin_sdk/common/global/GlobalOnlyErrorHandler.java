/*
 * Passes a reply's byte and TLV collection to lastWork. On failure it calls onGlobalOnlyError with
 * fixed codes.
 */
package jd.wjlogin_sdk.common.global;

import android.util.Pair;

import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

// has no caller callback; errors are only reported through the global instance
final class GlobalOnlyErrorHandler implements ResultHandler {
    final WJLoginGlobal global;

    GlobalOnlyErrorHandler(WJLoginGlobal global) {
        this.global = global;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> result) {
        // The pair is unpacked into its two parts; no callback is involved.
        global.lastWork(result.first, result.second);
    }

    @Override
    public final void onError(ErrorResult error) {
        // The ErrorResult is dropped here, so only this code triple records that the request
        // failed.
        global.onGlobalOnlyError((byte) -1, (short) 18, (short) 3);
    }
}
