package jd.video.data;

/**
 * 数据基类
 */
public interface IBean {
}
