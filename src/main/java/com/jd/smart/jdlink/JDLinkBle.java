/*
 * Singleton wrapper over native key setup and payload encode/decode calls for a BLE link.
 * initKeyWrapper takes a pid and a MAC, and setLocalKeyWrapper takes a key string.
 * getPublicKeyWrapper returns bytes, and sharedSecretWrapper takes another public key and returns
 * an int. The encode and decode wrappers transform a byte array. No handle passes between these
 * calls. A failing native call is logged with JLog, and its wrapper returns null for byte arrays
 * and 0 for the int.
 */
package com.jd.smart.jdlink;

import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDLinkBle {

    private JDLinkBle() {
    }

    public static JDLinkBle getInstance() {
        return InstanceHolder.sInstance;
    }

    public void initKeyWrapper(String pid,String mac){
        try {
            initKey(pid, mac);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
    }
    public native void initKey(String pid,String mac);

    public void setLocalKeyWrapper(String key){
        try {
            setLocalKey(key);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
    }
    public native void setLocalKey(String key);

    /**
     * Null here means the native call threw; it is not a valid key.
     */
    public byte[] getPublicKeyWrapper(){
        byte[] bytes=null;
        try {
            bytes=getPublicKey();
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }
    public native byte[] getPublicKey();

    /**
     * The int result comes straight from native code; 0 is also what a caught failure yields.
     */
    public int sharedSecretWrapper(byte[] publicKey){
        int sharedSecret = 0;
        try {
            sharedSecret=sharedSecret(publicKey);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return sharedSecret;
    }

    public native int sharedSecret(byte[] publicKey);

    /**
     * Returns null instead of propagating an error, so callers must check the result before
     * sending it.
     */
    public byte[] encodeForJdJoylink2BleWrapper(byte[] src){
        byte[] bytes = null;
        try {
            bytes=encodeForJdJoylink2Ble(src);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] encodeForJdJoylink2Ble(byte[] src);

    /**
     * Like the encode wrapper, null signals a caught native failure.
     */
    public byte[] decodeForJdJoylink2BleWrapper(byte[] src){
        byte[] bytes = null;
        try {
            bytes=decodeForJdJoylink2Ble(src);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] decodeForJdJoylink2Ble(byte[] src);

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        public static final JDLinkBle sInstance = new JDLinkBle();
    }
}
