/*
 * Rebuilds a four-bit platform value with one bit replaced by a status digit, picking the bit
 * position from the source.
 */
package jd.gms.common;

public class PlatformUtils {

	/**
	 * Source 1 replaces bit 3, source 2 bit 2 and source 3 bit 1; bit 0 is never replaced. Any
	 * other source returns 0. Bits above 3 of oldPlatform are dropped. The status is pasted in as
	 * text: "2" makes Integer.valueOf throw NumberFormatException, and a longer string shifts the
	 * bits. Example: oldPlatform 5 (0101) with status "1" and source 1 gives "1101", which is 13.
	 */
	public static int getNewPlatform(int oldPlatform, String status, int source) {
		String newPlatform = "0";
        StringBuilder sb = new StringBuilder();
		if (source == 1) {
            sb.append(status);
            sb.append(String.valueOf(getIntBit(oldPlatform, 2)));
            sb.append(String.valueOf(getIntBit(oldPlatform, 1)));
            sb.append(String.valueOf(getIntBit(oldPlatform, 0)));
            newPlatform = sb.toString();
		} else if (source == 2) {
            sb.append(String.valueOf(getIntBit(oldPlatform, 3)));
            sb.append(status);
            sb.append(String.valueOf(getIntBit(oldPlatform, 1)));
            sb.append(String.valueOf(getIntBit(oldPlatform, 0)));
            newPlatform = sb.toString();
		} else if (source == 3) {
            sb.append(String.valueOf(getIntBit(oldPlatform, 3)));
            sb.append(String.valueOf(getIntBit(oldPlatform, 2)));
            sb.append(status);
            sb.append(String.valueOf(getIntBit(oldPlatform, 0)));
            newPlatform = sb.toString();
		}
		return Integer.valueOf(newPlatform, 2);
	}

	/**
	 * Returns 0 or 1; the shift is arithmetic, so a negative platform yields its two's-complement
	 * bits.
	 */
	public static int getIntBit(int platform, int nBit) {
		return (platform >> nBit) & 1;
	}
}
