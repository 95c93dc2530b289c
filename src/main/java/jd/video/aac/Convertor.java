package jd.video.aac;

/**
 * 数据转化器
 */
public interface Convertor<T> {
    /**
     * String转Bean
     */
    T convert(Object o) throws IllegalAccessException;
}
