/*
 * Result callback in which onResult forwards to onSuccess and onError forwards to onFailure.
 * Because onFailure does nothing by default, only onSuccess must be implemented.
 */
package jd.wjlogin_sdk.executor;

import android.util.Pair;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

public interface ResultHandler {
    void onSuccess(Pair<Byte, TlvCollection> result);

    default void onResult(Pair<Byte, TlvCollection> result) {
        onSuccess(result);
    }

    default void onError(ErrorResult error) {
        onFailure(error);
    }

    default void onFailure(ErrorResult error) {
    }
}
