package jd.wjlogin_sdk.net;

/** A failed HTTP exchange; the cause tells an I/O failure (-101) from others. */
public class NetworkException extends Exception {
    /**
     * Keeps the cause as given, so callers can tell failure kinds apart by its type.
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
