package jd.gms.common;

/**
 * 操作类型
 */
public interface OpTypes {
	/**
	 * 添加
	 */
	int ADD=1;
	/**
	 * 编辑
	 */
	int UPDATE=2;
	/**
	 * 删除
	 */
	int DELETE=3;
}
