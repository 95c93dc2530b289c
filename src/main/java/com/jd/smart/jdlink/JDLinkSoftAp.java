/*
 * Singleton over native AES encode/decode, ECC key making, secret and session key derivation,
 * random bytes and CRC helpers, used for soft-AP configuration. Each wrapper calls its native
 * method inside a try block and logs any Throwable through JLog. On failure it returns null for
 * byte results and EccKeyInfo, and 0 for the CRC. The class keeps no Java state, so the bytes and
 * EccKeyInfo returned by one wrapper are what callers pass on to the next.
 */
package com.jd.smart.jdlink;

import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDLinkSoftAp {

    private JDLinkSoftAp() {
    }

    public static JDLinkSoftAp getInstance() {
        return JDLinkSoftApHolder.SINGLE;
    }

    /**
     * Data and key go to native code unchanged; no length check happens on the Java side.
     */
    public byte[] aesEncodeWrapper(byte[] data, byte[] key){
        byte[] bytes = null;
        try {
            bytes=aesEncode(data, key);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] aesEncode(byte[] data, byte[] key);

    public byte[] aesDecodeWrapper(byte[] data, byte[] key){
        byte[] bytes = null;
        try {
            bytes=aesDecode(data, key);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] aesDecode(byte[] data, byte[] key);

    /**
     * Passes the given EccKeyInfo to native code and returns whatever object it produces, or null
     * if the call throws.
     */
    public EccKeyInfo uEccMakeKeyWrapper(EccKeyInfo info){
        EccKeyInfo eccKeyInfo = null;
        try {
            eccKeyInfo=uEccMakeKey(info);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return eccKeyInfo;
    }

    public native EccKeyInfo uEccMakeKey(EccKeyInfo info);

    /**
     * Derives bytes from a public and a private key in native code; null means the call failed.
     */
    public byte[] secretKeyWrapper(byte[] mPublicKey, byte[] mPrivateKey){
        byte[] bytes = null;
        try {
            bytes=secretKey(mPublicKey, mPrivateKey);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] secretKey(byte[] mPublicKey, byte[] mPrivateKey);

    /**
     * Combines a secret key with a seed in native code and returns the result, or null after a
     * caught failure.
     */
    public byte[] sessionKeyWrapper(byte[] secretkey, byte[] seed){
        byte[] bytes = null;
        try {
            bytes=sessionKey(secretkey, seed);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] sessionKey(byte[] secretkey, byte[] seed);

    /**
     * Returns the native random bytes as produced, or null if the native call throws.
     */
    public byte[] random32Wrapper(){
        byte[] bytes = null;
        try {
            bytes=random32();
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] random32();

    /**
     * Passes the key bytes to the native routine and returns its output, or null on failure; the
     * output direction is the reverse of packCRCZoomOUTWrapper's, by name.
     */
    public byte[] packCRCZoomINWrapper(byte[] key){
        byte[] bytes = null;
        try {
            bytes=packCRCZoomIN(key);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] packCRCZoomIN(byte[] key);

    public byte[] packCRCZoomOUTWrapper(byte[] key){
        byte[] bytes = null;
        try {
            bytes=packCRCZoomOUT(key);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return bytes;
    }

    public native byte[] packCRCZoomOUT(byte[] key);

    /**
     * len is passed separately from buf, so the CRC can cover a prefix of the array; a caught
     * failure returns 0.
     */
    public short packCRCWrapper(byte[] buf, int len){
        short crc=0;
        try {
            crc=packCRC(buf, len);
        } catch (Throwable throwable) {
            JLog.e(throwable);
        }
        return crc;
    }

    public native short packCRC(byte[] buf, int len);

    /**
     * Holds the only instance, created when the JVM first initializes this class through
     * getInstance.
     */
    private static class JDLinkSoftApHolder
    {
        private static final JDLinkSoftAp SINGLE = new JDLinkSoftAp();
    }
}
