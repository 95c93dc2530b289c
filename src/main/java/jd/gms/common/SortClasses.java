/*
 * Numbers category levels first, second and third as the constants 1, 2 and 3.
 */
package jd.gms.common;

public interface SortClasses {
	int FIRST=1;
	int SECOND=2;
	int THIRD=3;
}
