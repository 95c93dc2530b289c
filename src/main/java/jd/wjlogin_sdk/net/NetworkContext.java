package jd.wjlogin_sdk.net;

import android.util.Pair;

import jd.wjlogin_sdk.executor.Executor2;

/** One HTTP exchange of the login SDK. */
public interface NetworkContext {
    /**
     * Endpoint address of this exchange.
     */
    String getUrl();

    /** Posts the packet the executor encrypts; returns (HTTP status, body). */
    Pair<Integer, byte[]> send(Executor2 executor) throws NetworkException;
}
