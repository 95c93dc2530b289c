/*
 * Encodes bytes as uppercase hex, two digits per byte, and parses hex pairs back into bytes.
 */
package jd.wjlogin_sdk.crypto;

final class HexStringConverter implements HexConverter {
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    @Override
    public final byte[] hexToBytes(String hex) {
        // An odd trailing character is dropped, and a non-hex pair throws NumberFormatException.
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; ++i) {
            int index = i * 2;
            // "FF" parses to 255, and byteValue wraps it to -1.
            result[i] = Integer.valueOf(hex.substring(index, index + 2), 16).byteValue();
        }
        return result;
    }

    @Override
    public final String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; ++i) {
            appendHex(sb, data[i]);
        }
        return sb.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // For b = -1, b >> 4 stays -1, but & 15 yields 15, giving 'F'.
        sb.append(HEX_DIGITS.charAt((b >> 4) & 15));
        sb.append(HEX_DIGITS.charAt(b & 15));
    }
}
