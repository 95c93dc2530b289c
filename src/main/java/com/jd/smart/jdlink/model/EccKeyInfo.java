package com.jd.smart.jdlink.model;

/**
 * An ECC key pair, filled in by the native uEccMakeKey.
 */
public class EccKeyInfo {
    /**
     * There are no setters, so both fields stay null until the native code fills them.
     */
    private byte[] prikey;
    private byte[] pubkey;

    public byte[] getPrikey() {
        return prikey;
    }

    public byte[] getPubkey() {
        return pubkey;
    }
}
