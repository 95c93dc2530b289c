/*
 * Receives the outcome of a communion login request and routes it back to WJLoginCommunion. A
 * reply goes to communionLoginReturn with the owner's communion and callback; a failure first
 * reaches the owner's callback, if one is set, and then communionLoginError.
 */
package jd.wjlogin_sdk.common.communion;

import android.util.Pair;

import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class CommunionLoginListener implements ResultHandler {

    final CommunionLoginTask owner;

    CommunionLoginListener(CommunionLoginTask commuinionContext) {
        this.owner = commuinionContext;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        WJLoginCommunion.communionLoginReturn(owner.communion, pair.first.byteValue(), pair.second, owner.callback);
    }

    @Override
    public final void onError(ErrorResult mErrorResult) {
        if (owner.callback != null) {
            owner.callback.onErrorHandleInner(mErrorResult);
        }
        // Runs whether or not a callback exists, passing -1 as the code along with the fixed
        // values 3 and 8.
        WJLoginCommunion.communionLoginError(owner.communion, (byte) -1, (short) 3, (short) 8);
    }

}
