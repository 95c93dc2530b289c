package jd.gms.common;

/**
 * Same values as FirstClasses; change both together.
 */
public interface FristClasses {
	/**
	 * 图书对应分类id
	 */
	int BOOK=1713;
	/**
	 * 音乐对应分类id
	 */
	int MUSIC=4051;
	/**
	 * 影视对应分类id
	 */
	int MOVIE=4052;
	/**
	 * 教育对应分类id
	 */
	int EDUCATION=4053;
}
