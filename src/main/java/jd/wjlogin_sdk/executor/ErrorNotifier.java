/*
 * Runnable that, when run, passes the ErrorResult given at construction to onError on the
 * controller's callback.
 */
package jd.wjlogin_sdk.executor;

import jd.wjlogin_sdk.model.ErrorResult;

final class ErrorNotifier implements Runnable {
    final ErrorResult error;
    final LgsController outer;

    ErrorNotifier(LgsController outerRef, ErrorResult data) {
        outer = outerRef;
        error = data;
    }

    @Override
    final public void run() {
        outer.callback.onError(error);
    }
}
