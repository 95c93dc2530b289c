/*
 * Generic outcome callback whose success carries a T; the HandleInner methods forward to onError
 * and onFail unless a subclass overrides them.
 */
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/** Outcome of a login request that returns data. */
public abstract class OnDataCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(ErrorResult error);

    public abstract void onFail(FailResult fail);

    public void onErrorHandleInner(ErrorResult error) {
        onError(error);
    }

    public void onFailHandleInner(FailResult fail) {
        onFail(fail);
    }
}
