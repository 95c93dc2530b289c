/*
 * Converts between byte arrays and hex strings, in both directions.
 */
package jd.wjlogin_sdk.crypto;

interface HexConverter {
    String bytesToHex(byte[] data);

    byte[] hexToBytes(String hex);
}
