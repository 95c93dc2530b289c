// Stand-in for the FireEye SDK's network failure (outside SDK, not in any registry): the HTTP
// status, or -1 when no answer arrived.
package com.jd.fireeye.network;

public class NetworkException extends Exception {
    private final int errorCode;

    public NetworkException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
