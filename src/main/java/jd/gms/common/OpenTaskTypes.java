/*
 * Four open-task kinds with explicit codes 50, 20, 14 and 0; read the code through getValue, since
 * it differs from ordinal().
 */
package jd.gms.common;

public enum OpenTaskTypes {
	POPBIGINFO(50), TO_WMS(20), COLORSIZE(14), NOTIFY_WEB(0);
	private int value;

	private OpenTaskTypes(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}

}
