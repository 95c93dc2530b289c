/*
 * Exposes a native configuration library as a lazily created singleton. Each wrapper calls its
 * native method inside a try block. Any Throwable, including a link error when the native library
 * is not loaded, is logged through JLog, and a default is returned: an empty string, 0, or
 * nothing. The long returned by initWrapper is the handle that loopWrapper, startWifiConfigWrapper
 * and releaseWrapper take.
 */
package com.jd.smart.jdlink;

import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDConfig {

    /**
     * Callback whose three methods ignore log, progress and notify events.
     */
    private CallbackHandler handler = new CallbackHandler() {

        @Override
        public void onConfigLogCallBack(int level, String log) {
        }

        @Override
        public void onConfigProcessCallBack(int lock, int lockProcess) {

        }

        @Override
        public void onConfigNotifyCallBack(int type, String jStrDevice) {

        }
    };

    private JDConfig() {

    }

    /**
     * The holder class is loaded on the first call, and the JVM initializes it only once, so this
     * creates a single instance lazily without explicit locking.
     */
    public static JDConfig getInstance() {
        return InstanceHolder.sInstance;
    }

    /********** config & device control *****start*****/

    public String getVersionWrapper() {
        String obj="";
        try {
            obj=getVersion();
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return obj;
    }

    public long initWrapper(int type, int password) {
        // Stays 0 if the native init throws, so callers receive 0 in place of a handle.
        long obj=0;
        try {
            obj=init(type, password);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return obj;
    }

    public void releaseWrapper(long hand){
        try {
            release(hand);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
    }

    public native String getVersion();

    public native void release(long hand);

    public native long init(int type, int password);

    public void loopWrapper(long hand){
        try {
            loop(hand);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
    }

    public native void loop(long hand);

    /**
     * The SSID, password and token are passed together with explicit lengths, which the caller
     * supplies; the wrapper does not derive them from the strings.
     */
    public void startWifiConfigWrapper(long hand, String ssid, int ssidlength, String password, int passlength,
                                       String token, int tokenlength, byte[] params) {
        try {
            startWifiConfig(hand, ssid, ssidlength, password, passlength, token, tokenlength, params);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
    }

    public native void startWifiConfig(long hand, String ssid, int ssidlength, String password, int passlength,
            String token, int tokenlength, byte[] params);

    /********** config & device control ******end******/

    private static class InstanceHolder {
        private final static JDConfig sInstance = new JDConfig();
    }
}
