/*
 * Receives the reply to the share-apps request that ShareAppsTask sends and hands it to
 * WJLoginCommunion together with that task's communion and callback. On failure the callback, when
 * set, is told first and sendShareKeysError follows.
 */
package jd.wjlogin_sdk.common.communion;

import android.util.Pair;

import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class ShareAppsListener implements ResultHandler {

    final ShareAppsTask owner;

    ShareAppsListener(ShareAppsTask shareLoginAPPExecutor) {
        this.owner = shareLoginAPPExecutor;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> tlvPair) {
        WJLoginCommunion.sendShareKeysReturn(owner.communion, tlvPair.first.byteValue(), tlvPair.second, owner.callback);
    }

    @Override
    public final void onError(ErrorResult errorResult) {
        if (owner.callback != null) {
            owner.callback.onErrorHandleInner(errorResult);
        }
        // The values 30 and 2 are the same pair that ShareAppsTask writes into the request header.
        WJLoginCommunion.sendShareKeysError(owner.communion, (byte) -1, (short) 30, (short) 2);
    }
}
