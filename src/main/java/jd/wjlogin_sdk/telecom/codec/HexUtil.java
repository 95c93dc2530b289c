/*
 * Converts between byte arrays and hexadecimal text, and renders bytes as a formatted hex dump.
 * toHexString and encodeHex both give two uppercase digits per byte, and hexToBytes reverses that.
 * The two dump methods share the HEX_DIGITS table and the row and group constants to lay out
 * sixteen bytes per line. Every method is static and keeps no state between calls, so calls may
 * come in any order.
 */
package jd.wjlogin_sdk.telecom.codec;

public final class HexUtil {

    /**
     * Produces two uppercase hex digits per byte with no separator. An empty array gives "", and a
     * null array throws a NullPointerException as soon as its length is read.
     */
    public final static String toHexString(byte[] paramArrayOfByte) {
        StringBuffer localStringBuffer = new StringBuffer(paramArrayOfByte.length);
        for (int i = 0; ; i++) {
            if (i >= paramArrayOfByte.length) {
                return localStringBuffer.toString();
            }
            // Masking with 0xFF turns the signed byte into 0..255, so negative bytes do not print
            // sign-extended: byte -1 becomes "ff", which is later uppercased to "FF".
            String str = Integer.toHexString(0xFF & paramArrayOfByte[i]);
            // Integer.toHexString drops leading zeros, so a single digit gets a "0" in front: byte
            // 10 gives "a", which is written as "0A".
            if (str.length() < 2) {
                localStringBuffer.append(0);
            }
            localStringBuffer.append(str.toUpperCase());
        }
    }

    /**
     * Nibble-to-character table indexed 0..15, shared by encodeHex and both dump methods.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    private static void fillByteTable() {
        byte[] allBytes = new byte[0x10000];
        for (int i = 0; i < allBytes.length; i++) {
            allBytes[i] = (byte) i;
        }
    }

    /**
     * Returns "" for null or empty input; otherwise it writes two uppercase digits per byte,
     * looked up in the table.
     */
    private static String encodeHex(byte bytes[]) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        for (int j = 0; j < bytes.length; ++j) {
            // Shifting a negative byte sign-extends it, but masking with 0x0f keeps only the high
            // nibble: 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0f is 10, giving 'A'.
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();
    }

    /**
     * Reads two characters per byte, so an odd-length string drops its last character: "ABC"
     * yields the single byte 0xAB. Null input returns null.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        int lastChar = hex.length();
        char[] hexChars = hex.toCharArray();
        int len = lastChar / 2;
        byte[] bytes = new byte[len];

        for (int i = 0; i < len; i++) {
            int highBits = Character.digit(
                    hexChars[i * 2], 16);
            int lowBits = Character.digit(
                    hexChars[i * 2 + 1], 16);
            int value = (highBits << 4) | lowBits;
            // Maps 128..255 onto the signed byte range, so "FF" gives 255, stored as -1; values
            // 0..127 pass through unchanged.
            if (value > 127) {
                value = value - 256;
            }
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    /**
     * Each dump line holds sixteen bytes. After the bytes at indexes 3, 7 and 11 an extra space is
     * added, which splits the line into four groups of four.
     */
    private static final int BYTES_PER_ROW = 16;
    private static final int GROUP_1 = 3;
    private static final int GROUP_2 = 7;
    private static final int GROUP_3 = 11;

    /**
     * Dumps the whole array as lines such as "0010: 41 42 ... ; AB..", each with a four-digit row
     * address, the hex bytes and an ASCII column. Null or empty input gives "".
     */
    private static String hexDump(byte[] data) {
        if (data == null) {
            return "";
        }
        int len = data.length;
        if (data == null || data.length == 0) {
            return "";
        }
        int offset = 0;
        if (offset < 0) {
            offset = data.length - 1;
        }
        if (len > data.length - offset) {
            len = data.length - offset;
        }
        StringBuffer sb = new StringBuffer();
        byte[] b = new byte[BYTES_PER_ROW + 2];
        char[] buf = new char[4];
        char[] bufAddr = new char[8];
        // Splits the length into full rows and a tail: 20 bytes give rows = 1 and remains = 4.
        int rows = len >> 4;
        int remains = len & 0xf;
        int rowindex;
        for (rowindex = 0; rowindex < rows; rowindex++) {
            int rs = rowindex * BYTES_PER_ROW;
            // Only the low sixteen bits of the row start are printed, so addresses wrap after
            // 0xFFF0.
            bufAddr[0] = HEX_DIGITS[(rs >> 12) & 0xf];
            bufAddr[1] = HEX_DIGITS[(rs >> 8) & 0xf];
            bufAddr[2] = HEX_DIGITS[(rs >> 4) & 0xf];
            bufAddr[3] = HEX_DIGITS[rs & 0xf];
            sb.append(new String(bufAddr, 0, 4) + ": ");
            for (int i = 0; i < BYTES_PER_ROW; i++) {
                b[i] = (byte) data[offset + rs + i];
                buf[0] = HEX_DIGITS[(b[i] >> 4) & 0xf];
                buf[1] = HEX_DIGITS[b[i] & 0xf];
                sb.append(buf[0]);
                sb.append(buf[1]);
                sb.append(' ');
                if (i == GROUP_1 || i == GROUP_2 || i == GROUP_3) {
                    sb.append(' ');
                }
                // Keeps only printable ASCII 32..126 in the text column and shows every other
                // byte, including negatives, as '.'. The hex digits were already appended from the
                // original value before this replacement.
                if (b[i] < 32 || b[i] > 126) {// is not printable
                    b[i] = (byte) 46;// '.'
                }
            }
            sb.append(" ; " + new String(b, 0, BYTES_PER_ROW) + "\n");
        }
        if (remains > 0) {
            int rs = rowindex * BYTES_PER_ROW;
            bufAddr[0] = HEX_DIGITS[(rs >> 12) & 0xf];
            bufAddr[1] = HEX_DIGITS[(rs >> 8) & 0xf];
            bufAddr[2] = HEX_DIGITS[(rs >> 4) & 0xf];
            bufAddr[3] = HEX_DIGITS[rs & 0xf];
            sb.append(new String(bufAddr, 0, 4) + ": ");
            int i = 0;
            for (i = 0; i < remains; i++) {
                b[i] = (byte) data[offset + rs + i];
                buf[0] = HEX_DIGITS[(b[i] >> 4) & 0xf];
                buf[1] = HEX_DIGITS[b[i] & 0xf];
                sb.append(buf[0]);
                sb.append(buf[1]);
                sb.append(' ');
                if (i == GROUP_1 || i == GROUP_2 || i == GROUP_3) {
                    sb.append(' ');
                }
                if (b[i] < 32 || b[i] > 126) {// is not printable
                    b[i] = (byte) 46;// '.'
                }
            }
            // Pads each missing byte with three spaces, plus the group space where one falls, so
            // the " ; " column of a short last row lines up with full rows. The text column is
            // padded with spaces to sixteen characters.
            for (; i < BYTES_PER_ROW; i++) {
                b[i] = 32;// ' '
                sb.append("   ");
                if (i == GROUP_1 || i == GROUP_2 || i == GROUP_3) {
                    sb.append(" ");
                }
            }
            sb.append(" ; " + new String(b, 0, i) + "\n");
        }
        return sb.toString();
    }

    /**
     * Uses the same layout as hexDump but covers len bytes starting at offset, with len cut down
     * to the bytes left after offset. Addresses count from 0 at offset, not from the start of the
     * array.
     */
    private static String hexDumpRange(byte[] data, int offset, int len) {
        if (data == null || data.length == 0) {
            return "";
        }
        if (data.length <= 0) {
            offset = data.length - 1;
        }
        if (len > data.length - offset) {
            len = data.length - offset;
        }
        StringBuffer sb = new StringBuffer();
        byte[] b = new byte[BYTES_PER_ROW + 2];
        char[] buf = new char[4];
        char[] bufAddr = new char[8];
        int rows = len >> 4;
        int remains = len & 0xf;
        int rowindex;
        for (rowindex = 0; rowindex < rows; rowindex++) {
            int rs = rowindex * BYTES_PER_ROW;
            bufAddr[0] = HEX_DIGITS[(rs >> 12) & 0xf];
            bufAddr[1] = HEX_DIGITS[(rs >> 8) & 0xf];
            bufAddr[2] = HEX_DIGITS[(rs >> 4) & 0xf];
            bufAddr[3] = HEX_DIGITS[rs & 0xf];
            sb.append(new String(bufAddr, 0, 4) + ": ");
            for (int i = 0; i < BYTES_PER_ROW; i++) {
                b[i] = (byte) data[offset + rs + i];
                buf[0] = HEX_DIGITS[(b[i] >> 4) & 0xf];
                buf[1] = HEX_DIGITS[b[i] & 0xf];
                sb.append(buf[0]);
                sb.append(buf[1]);
                sb.append(' ');
                if (i == GROUP_1 || i == GROUP_2 || i == GROUP_3) {
                    sb.append(' ');
                }
                if (b[i] < 32 || b[i] > 126) {// is not printable
                    b[i] = (byte) 46;// '.'
                }
            }
            sb.append(" ; " + new String(b, 0, BYTES_PER_ROW) + "\n");
        }
        if (remains > 0) {
            int rs = rowindex * BYTES_PER_ROW;
            bufAddr[0] = HEX_DIGITS[(rs >> 12) & 0xf];
            bufAddr[1] = HEX_DIGITS[(rs >> 8) & 0xf];
            bufAddr[2] = HEX_DIGITS[(rs >> 4) & 0xf];
            bufAddr[3] = HEX_DIGITS[rs & 0xf];
            sb.append(new String(bufAddr, 0, 4) + ": ");
            int i = 0;
            for (i = 0; i < remains; i++) {
                b[i] = (byte) data[offset + rs + i];
                buf[0] = HEX_DIGITS[(b[i] >> 4) & 0xf];
                buf[1] = HEX_DIGITS[b[i] & 0xf];
                sb.append(buf[0]);
                sb.append(buf[1]);
                sb.append(' ');
                if (i == GROUP_1 || i == GROUP_2 || i == GROUP_3) {
                    sb.append(' ');
                }
                if (b[i] < 32 || b[i] > 126) {// is not printable
                    b[i] = (byte) 46;// '.'
                }
            }
            for (; i < BYTES_PER_ROW; i++) {
                b[i] = 32;// ' '
                sb.append("   ");
                if (i == GROUP_1 || i == GROUP_2 || i == GROUP_3) {
                    sb.append(" ");
                }
            }
            sb.append(" ; " + new String(b, 0, i) + "\n");
        }
        return sb.toString();
    }
}
