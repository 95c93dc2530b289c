/*
 * Four category id constants as implicit public static final ints: BOOK 1713, MUSIC 4051, MOVIE
 * 4052, EDUCATION 4053.
 */
package jd.gms.common;

public interface FirstClasses {
	int BOOK=1713;
	int MUSIC=4051;
	int MOVIE=4052;
	int EDUCATION=4053;
}
