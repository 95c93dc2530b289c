/*
 * Five sku kinds with codes 8, 6, 81, 82 and 83; getValue returns the code, not the ordinal.
 */
package jd.gms.common;

public enum SkuTypes {
	Book(8),
	Self(6),
	EngBook(81),
	AuVidio(82),
	GangTaiBook(83);

	private int value;

	private SkuTypes(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}
}
