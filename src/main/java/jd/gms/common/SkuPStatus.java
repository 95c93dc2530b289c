package jd.gms.common;

/**
 *创建上下柜对象表对象用到此常亮区分上下柜状态
 */
public interface SkuPStatus {
	/**
	 * There is no 3; DELETE is 4.
	 */
	int OnShelf = 1; // 上柜
	int OffShelf = 2; // 下柜
	int DELETE = 4; // 断货(目前观察所有复杂传4的时候都是断货)
}
