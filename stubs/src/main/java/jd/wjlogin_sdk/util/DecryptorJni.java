/*
 * Every exchange step copies its result into the caller's byte arrays, writes each length into
 * element 0 of the matching one-element int array, and returns 0. The caller's arrays must be at
 * least as long as the copied data, or System.arraycopy throws. The follow-up step 2 reuses first
 * step 2, so the signature bytes become all four keys.
 */
package jd.wjlogin_sdk.util;

/**
 * Stand-in for the login SDK's native cipher library (encryption of the login packets and the
 * session key exchange). Plain: no cryptography. Messages pass through unchanged, the random key
 * counts up, and the exchange hands out the keys the server's payload/signature carries as the
 * encrypt, decrypt, random and sid key alike.
 */
public final class DecryptorJni {
    private static final DecryptorJni INSTANCE = new DecryptorJni();
    private static int keyCounter;

    public static DecryptorJni getInstance() {
        return INSTANCE;
    }

    public static synchronized String jniRandomKey() {
        keyCounter++;
        return String.format("%016x", keyCounter);
    }

    private static byte[] copy(byte[] data, int len) {
        byte[] out = new byte[len];
        System.arraycopy(data, 0, out, 0, len);
        return out;
    }

    public static byte[] jniEncryptMsg(byte[] data, int len, String key) {
        return copy(data, len);
    }

    public static byte[] jniDecryptMsg(byte[] data, int len, String key) {
        return copy(data, len);
    }

    public static byte[] jniEncryptMessage(byte[] data, int len, byte[] key, int keyLen, byte[] sid, int sidLen) {
        return copy(data, len);
    }

    public static byte[] jniDecryptMessage(byte[] data, int len, byte[] key, int keyLen) {
        return copy(data, len);
    }

    private static void put(byte[] src, byte[] dst, int[] dstLen) {
        System.arraycopy(src, 0, dst, 0, src.length);
        dstLen[0] = src.length;
    }

    public static int jniFirstExchangeStep1(byte[] out, int[] outLen, byte[] inner, int[] innerLen) {
        put("first".getBytes(), out, outLen);
        put("first".getBytes(), inner, innerLen);
        return 0;
    }

    public static int jniFirstExchangeStep2(byte[] enc, int[] encLen, byte[] dec, int[] decLen, byte[] rnd, int[] rndLen,
                                            byte[] sid, int[] sidLen, byte[] payload, int payloadLen, byte[] inner, int innerLen) {
        byte[] key = copy(payload, payloadLen);
        put(key, enc, encLen);
        put(key, dec, decLen);
        put(key, rnd, rndLen);
        put(key, sid, sidLen);
        return 0;
    }

    public static int jniFollowExchangeStep1(byte[] out, int[] outLen, byte[] inner, int[] innerLen,
                                             byte[] random, int randomLen, byte[] sid, int sidLen) {
        put(copy(sid, sidLen), out, outLen);
        put(copy(random, randomLen), inner, innerLen);
        return 0;
    }

    public static int jniFollowExchangeStep2(byte[] enc, int[] encLen, byte[] dec, int[] decLen, byte[] rnd, int[] rndLen,
                                             byte[] sid, int[] sidLen, byte[] signature, int signatureLen, byte[] inner, int innerLen,
                                             byte[] random, int randomLen) {
        return jniFirstExchangeStep2(enc, encLen, dec, decLen, rnd, rndLen, sid, sidLen, signature, signatureLen, inner, innerLen);
    }
}
