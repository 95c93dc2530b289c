/*
 * Five SPU states with codes 0, 1, 2, 3 and 10; getValue returns the code, not the ordinal.
 */
package jd.gms.common;

public enum SpuState {
	Check(0), Passed(1), NoPassed(2), QueryAll(3), PassedAndNoPassed(10);
	private int value;

	private SpuState(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}
}
