package com.jd.framework.network;

/**
 * Told the queue's new cookie whenever a response sets one.
 */
public interface JDCookieChangeListener {
    /**
     * Runs on the worker thread; cookie is name=value pairs joined by "; ".
     */
    void onChange(String cookie);
}
