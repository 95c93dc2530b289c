package jd.gms.common;

public interface TaskStatus {
	/**
	 * 初始状态
	 */
	int INIT=1;
	/**
	 * 同步成功
	 */
	int SUCCESS=2;
	/**
	 * 同步失败
	 */
	int FAIL=3;
	/**
	 * 正在执行
	 */
	int ONGOING=-1;
}
