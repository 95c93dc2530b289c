/*
 * Five sale states with codes 1, 0, 2, 10 and 99; the codes are not contiguous, so use getValue
 * rather than ordinal().
 */
package jd.gms.common;

public enum SaleStates {
	UP(1), DOWN(0), ABLE(2), POPABLE(10), FORCEUP(99);
	private int value;

	private SaleStates(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}
}
