/*
 * Runnable that, when run, passes the Pair given at construction to onResult on the controller's
 * callback.
 */
package jd.wjlogin_sdk.executor;

import android.util.Pair;

final class PairNotifier implements Runnable {
    final Pair result;
    final LgsController outer;

    PairNotifier(LgsController outerRef, Pair data) {
        outer = outerRef;
        result = data;
    }

    @Override
    final public void run() {
        outer.callback.onResult(result);
    }
}
