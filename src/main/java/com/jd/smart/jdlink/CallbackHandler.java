package com.jd.smart.jdlink;

/**
 * Events of the native configuration engine: log lines, progress and found devices.
 */
public interface CallbackHandler {
    void onConfigLogCallBack(int level, String log);

    void onConfigProcessCallBack(int lock, int lockProcess);

    void onConfigNotifyCallBack(int type, String jStrDevice);
}
