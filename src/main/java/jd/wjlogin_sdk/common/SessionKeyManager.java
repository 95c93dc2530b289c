/*
 * Holds the session keys used by the login SDK, in memory and in shared preferences. A first
 * exchange makes keys from nothing: native step 1 builds a request, it is posted to the ftexchange
 * URL, the decoded TLV reply is checked, and native step 2 turns the payload plus step 1's inner
 * buffer into four keys. A follow exchange does the same against flexchange, seeded with the
 * stored random and sid keys. loadKeys fills memory from preferences, refreshKeysIfNeeded picks
 * which exchange to run, and a reply with encrypt type 30 wipes every key.
 */
package jd.wjlogin_sdk.common;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.IOException;

import jd.wjlogin_sdk.net.NetworkException;
import jd.wjlogin_sdk.net.HttpRequestBuilder;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.packet.TlvResponseParser;
import jd.wjlogin_sdk.tlvtype.TlvCollection;
import jd.wjlogin_sdk.tlvtype.TlvPayload;
import jd.wjlogin_sdk.tlvtype.TlvSignature;
import jd.wjlogin_sdk.tlvtype.TlvTimestamp;
import jd.wjlogin_sdk.util.DecryptorJni;
import jd.wjlogin_sdk.util.PreferencesUtil;
import jd.wjlogin_sdk.util.ResponseDecoder;
import jd.wjlogin_sdk.util.StringUtil;
import jd.wjlogin_sdk.util.host.HostUrls;

public final class SessionKeyManager {
    public static final String ENCODED_DATA = "+XhedidFtFgxKd7AoNH0w1zY13I7cUHuyQoT0CWp2zI22qe3W1jr4KD7QqzbHdtSRnpX5jXz3Cwf4g57JfwsQUoVCgQzZYa+BOJDcMI6czPkU6xBh2ghNBuD59dZotRcr3JMpZosZCDui35JCGFeJWEJDKWGJKvEHGhxjEMrZ+KAILzjMBYr5Gz5GsX/uj9JwKI+bJTvZn89d98JU552uLAWvmp613kjDnrQPuIIaSqoIMh6YQx5vql0oJLEtREFoh3yt3jLR1WbO79AbavECUC1/YLkaRBmKhT9kaRDtNjJUMlgY+RpZ7CQ6+41WbfhDellAnQcDg==";
    /**
     * Volatile so keys written by an exchange on one thread are seen by readers on others; the
     * four fields are set one after another, not as one unit. Null until loadKeys or an exchange
     * runs, empty after clearKeys.
     */
    private static volatile String encryptKey;
    private static volatile String decryptKey;
    private static volatile String randomKey;
    private static volatile String sidKey;

    public static String getEncryptKey() {
        return encryptKey;
    }

    public static String getDecryptKey() {
        return decryptKey;
    }

    private static String getRandomKey() {
        return randomKey;
    }

    public static String getSidKey() {
        return sidKey;
    }

    /**
     * Returns true only when keys were derived and saved. Failures return false, most after
     * reporting a code tagged 1: the native step code, -1 for a null or non-200 HTTP reply, -86
     * for a missing payload, -84 for a missing timestamp, -87 for other exceptions.
     */
    public static boolean firstKeyExchange() {
        // Each int[2] is an out-parameter: the native call writes the used length into index 0,
        // which is then read to trim the matching buffer.
        byte[] outBuf = new byte[8192];
        int[] outLen = new int[2];
        byte[] innerBuf = new byte[8192];
        int[] innerLen = new int[2];
        // innerBuf must be kept until step 2, which consumes it with innerLen[0]; the two native
        // calls only work as a pair in this order.
        int replyCode = DecryptorJni.jniFirstExchangeStep1(outBuf, outLen, innerBuf, innerLen);
        if (replyCode != 0) {
            WJLoginHelper.getInstance().reportNewLoginResult((byte) replyCode, 1);
            return false;
        }
        try {
            Pair<Integer, byte[]> doPost = new HttpRequestBuilder().setUrl(HostUrls.getUrl("ftexchange")).setBody(StringUtil.fromBytes(outBuf, outLen[0]).getBytes()).build().execute();
            if (doPost == null || doPost.first.intValue() != 200) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) -1, 1);
                return false;
            }
            byte[] decodedPayload = ResponseDecoder.decode(doPost.second, 2);
            TlvResponseParser parser = new TlvResponseParser(decodedPayload);
            byte encryptType = parser.parseHeader().getEncryptType();
            TlvCollection tlvContainer = parser.parseTlvs();
            // Encrypt type 0 means the body is usable. Type 30 clears all stored keys and is
            // reported; any other non-zero type returns false without a report.
            if (encryptType != 0) {
                if (encryptType == 30) {
                    clearKeys();
                    WJLoginHelper.getInstance().reportNewLoginResult(encryptType, 1);
                    return false;
                }
                return false;
            }
            TlvPayload payload = tlvContainer.getPayload();
            if (payload == null || payload.getData() == null) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) -86, 1);
                return false;
            }
            byte[] payloadBytes = payload.getData();
            int[] payloadLen = new int[2];
            payloadLen[0] = payloadBytes.length;
            byte[] encryptKeyBuf = new byte[512];
            int[] encryptKeyLen = new int[2];
            byte[] decryptKeyBuf = new byte[512];
            int[] decryptKeyLen = new int[2];
            byte[] randomKeyBuf = new byte[1024];
            int[] randomKeyLen = new int[2];
            byte[] sidKeyBuf = new byte[256];
            int[] sidKeyLen = new int[2];
            // Step 2 fills the four key buffers (512, 512, 1024 and 256 bytes) and their lengths
            // from the server payload and step 1's inner data.
            int replyCode2 = DecryptorJni.jniFirstExchangeStep2(encryptKeyBuf, encryptKeyLen, decryptKeyBuf, decryptKeyLen, randomKeyBuf, randomKeyLen, sidKeyBuf, sidKeyLen, payloadBytes, payloadLen[0], innerBuf, innerLen[0]);
            if (replyCode2 != 0) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) replyCode2, 1);
                return false;
            }
            TlvTimestamp timestamp = tlvContainer.getTimestamp();
            if (timestamp == null) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) -84, 1);
                return false;
            }
            // The timestamp is read as seconds and kept as a lifetime in milliseconds, not an
            // absolute time: 3600 becomes 3,600,000, so refreshKeysIfNeeded treats the keys as
            // stale one hour after this save.
            long expireTimeMs = timestamp.getValue() * 1000L;
            // Keys are saved only after every check passes, so any earlier failure leaves the
            // previous keys in place.
            saveKeys(encryptKeyBuf, decryptKeyBuf, randomKeyBuf, sidKeyBuf, encryptKeyLen[0], decryptKeyLen[0], randomKeyLen[0], sidKeyLen[0], System.currentTimeMillis(), expireTimeMs);
            return true;
        } catch (Throwable tr) {
            tr.printStackTrace();
            try {
                // A NetworkException whose cause is an IOException is reported as -1, like a
                // non-200 reply; any other throwable becomes -87. The report has its own try so a
                // failure there still ends in false.
                if (!(tr instanceof NetworkException) || !isNetworkIoError(tr)) {
                    WJLoginHelper.getInstance().reportNewLoginResult((byte) -87, 1);
                } else {
                    WJLoginHelper.getInstance().reportNewLoginResult((byte) -1, 1);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Renews keys from the current random and sid keys; results and failure codes match
     * firstKeyExchange, tagged 2 instead of 1.
     */
    public static boolean followKeyExchange() {
        try {
            // Without a random or sid key there is nothing to seed the follow request, so this
            // falls back to a full first exchange and returns its result.
            if (TextUtils.isEmpty(randomKey) || TextUtils.isEmpty(sidKey)) {
                return firstKeyExchange();
            }
            byte[] outBuf = new byte[8192];
            int[] outLen = new int[2];
            byte[] innerBuf = new byte[8192];
            int[] innerLen = new int[2];
            // saveKeys stores the random key as NO_WRAP Base64 (flag 2), so decoding restores the
            // raw bytes; these same bytes are passed to both native steps.
            byte[] randomBytes = Base64.decode(randomKey, 2);
            int randomLen = randomBytes.length;
            byte[] sidBytes = sidKey.getBytes();
            int replyCode = DecryptorJni.jniFollowExchangeStep1(outBuf, outLen, innerBuf, innerLen, randomBytes, randomLen, sidBytes, sidBytes.length);
            if (replyCode != 0) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) replyCode, 2);
                return false;
            }
            Pair<Integer, byte[]> doPost = new HttpRequestBuilder().setUrl(HostUrls.getUrl("flexchange")).setBody(StringUtil.fromBytes(outBuf, outLen[0]).getBytes()).build().execute();
            if (doPost == null || doPost.first.intValue() != 200) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) -1, 2);
                return false;
            }
            byte[] decodedPayload = ResponseDecoder.decode(doPost.second, 2);
            TlvResponseParser parser = new TlvResponseParser(decodedPayload);
            PacketHeader header = parser.parseHeader();
            TlvCollection tlvContainer = parser.parseTlvs();
            byte encryptType = header.getEncryptType();
            if (encryptType != 0) {
                if (encryptType == 30) {
                    clearKeys();
                    WJLoginHelper.getInstance().reportNewLoginResult(encryptType, 2);
                    return false;
                }
                return false;
            }
            // The follow reply carries its key material in the signature TLV rather than the
            // payload TLV used by the first exchange.
            TlvSignature signature = tlvContainer.getSignature();
            if (signature == null || signature.getData() == null) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) -86, 2);
                return false;
            }
            byte[] sigBytes = tlvContainer.getSignature().getData();
            int[] sigLen = new int[2];
            sigLen[0] = sigBytes.length;
            byte[] encryptKeyBuf = new byte[512];
            int[] encryptKeyLen = new int[2];
            byte[] decryptKeyBuf = new byte[512];
            int[] decryptKeyLen = new int[2];
            byte[] randomKeyBuf = new byte[1024];
            int[] randomKeyLen = new int[2];
            byte[] sidKeyBuf = new byte[256];
            int[] sidKeyLen = new int[2];
            int replyCode3 = DecryptorJni.jniFollowExchangeStep2(encryptKeyBuf, encryptKeyLen, decryptKeyBuf, decryptKeyLen, randomKeyBuf, randomKeyLen, sidKeyBuf, sidKeyLen, sigBytes, sigLen[0], innerBuf, innerLen[0], randomBytes, randomLen);
            if (replyCode3 != 0) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) replyCode3, 2);
                return false;
            }
            TlvTimestamp timestamp = tlvContainer.getTimestamp();
            if (timestamp == null) {
                WJLoginHelper.getInstance().reportNewLoginResult((byte) -84, 2);
                return false;
            }
            long expireTimeMs = timestamp.getValue() * 1000L;
            saveKeys(encryptKeyBuf, decryptKeyBuf, randomKeyBuf, sidKeyBuf, encryptKeyLen[0], decryptKeyLen[0], randomKeyLen[0], sidKeyLen[0], System.currentTimeMillis(), expireTimeMs);
            return true;
        } catch (Throwable tr) {
            tr.printStackTrace();
            try {
                if (!(tr instanceof NetworkException) || !isNetworkIoError(tr)) {
                    WJLoginHelper.getInstance().reportNewLoginResult((byte) -87, 2);
                } else {
                    WJLoginHelper.getInstance().reportNewLoginResult((byte) -1, 2);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Only the direct cause is checked, so an IOException wrapped more than one level deep counts
     * as a non-network error.
     */
    private static boolean isNetworkIoError(Throwable tr) {
        return tr.getCause() instanceof IOException;
    }

    /**
     * Memory fields are set before the preferences write, and apply() writes in the background, so
     * readers see new keys before they reach disk. The random key is raw bytes and is stored as
     * NO_WRAP Base64; the other three go through StringUtil.fromBytes with their lengths.
     */
    private static void saveKeys(byte[] encryptKeyBuf, byte[] decryptKeyBuf, byte[] randomKeyBuf, byte[] sidKeyBuf, int encryptKeyLen, int decryptKeyLen, int randomKeyLen, int sidKeyLen, long now, long sidExpireTime) {
        encryptKey = StringUtil.fromBytes(encryptKeyBuf, encryptKeyLen);
        decryptKey = StringUtil.fromBytes(decryptKeyBuf, decryptKeyLen);
        randomKey = Base64.encodeToString(randomKeyBuf, 0, randomKeyLen, 2);
        sidKey = StringUtil.fromBytes(sidKeyBuf, sidKeyLen);
        PreferencesUtil.getPreferences()
                .edit()
                .putString("wj_encrypt_key", encryptKey)
                .putString("wj_decrypt_key", decryptKey)
                .putString("wj_random_key_v1", randomKey)
                .putString("wj_sid_key", sidKey)
                .putLong("wj_sid_expire_time", sidExpireTime)
                .putLong("wj_key_refresh_time", now)
                .apply();
    }

    /**
     * With all keys empty and both times at 0, the next refreshKeysIfNeeded finds empty keys and
     * runs a first exchange.
     */
    private static void clearKeys() {
        encryptKey = "";
        decryptKey = "";
        randomKey = "";
        sidKey = "";
        PreferencesUtil.getPreferences()
                .edit()
                .putString("wj_encrypt_key", "")
                .putString("wj_decrypt_key", "")
                .putString("wj_random_key_v1", "")
                .putString("wj_sid_key", "")
                .putLong("wj_sid_expire_time", 0L)
                .putLong("wj_key_refresh_time", 0L)
                .apply();
    }

    /**
     * Must run before refreshKeysIfNeeded or followKeyExchange can use stored keys; missing
     * entries load as empty strings, which both treat as absent.
     */
    public static void loadKeys() {
        encryptKey = PreferencesUtil.getString("wj_encrypt_key", "");
        decryptKey = PreferencesUtil.getString("wj_decrypt_key", "");
        randomKey = PreferencesUtil.getString("wj_random_key_v1", "");
        sidKey = PreferencesUtil.getString("wj_sid_key", "");
    }

    // 密钥不全时做首次交换，密钥齐全且已过期时做后续交换
    public static void refreshKeysIfNeeded() {
        long sidExpireTime = PreferencesUtil.getLong("wj_sid_expire_time", 0L);
        long lastRefreshTime = PreferencesUtil.getLong("wj_key_refresh_time", 0L);
        // The stored expiry is a lifetime, so keys are stale once more than that many milliseconds
        // have passed since the last save: saved at 1,000,000 with 3,600,000, they expire after
        // 4,600,000. The boolean result of either exchange is ignored here.
        boolean isSidExpired = System.currentTimeMillis() - lastRefreshTime > sidExpireTime;
        if (!TextUtils.isEmpty(encryptKey) && !TextUtils.isEmpty(decryptKey) && !TextUtils.isEmpty(randomKey) && !TextUtils.isEmpty(sidKey)) {
            if (isSidExpired) {
                followKeyExchange();
                return;
            }
            return;
        }
        firstKeyExchange();
    }
}
