package com.jd.lib.devkit.network;

/**
 * The choice made about an error: report it to the request's listener, or send the request again.
 */
public interface HttpErrorAlertListener {
    /**
     * Each error gets one of these two answers from the controller.
     */
    void sendError();

    void reTry();
}
