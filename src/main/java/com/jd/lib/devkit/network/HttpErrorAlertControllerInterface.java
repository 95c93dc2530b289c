package com.jd.lib.devkit.network;

/**
 * Shows an error and answers through the listener: send the error on, or try again.
 */
public interface HttpErrorAlertControllerInterface {
    /**
     * httpError carries the code and, when set, the response behind it.
     */
    void throwError(HttpError httpError, HttpErrorAlertListener listener);
}
