package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/** Outcome of a login request: success, no usable reply (error) or a refusing reply (fail). */
public abstract class OnCommonCallback {
    public abstract void onSuccess();

    public abstract void onError(ErrorResult error);

    public abstract void onFail(FailResult fail);

    /**
     * By default this only hands the error to onError; an override decides whether onError runs at
     * all.
     */
    public void onErrorHandleInner(ErrorResult error) {
        onError(error);
    }

    /**
     * By default this only hands the fail to onFail; an override decides whether onFail runs at
     * all.
     */
    public void onFailHandleInner(FailResult fail) {
        onFail(fail);
    }
}
