package jd.video.aac;

/**
 * 加载数据成功失败回调
 */
public interface LoadCallback<T> {
    /**
     * 数据加载成功
     */
    void onSuccess(T data);

    /**
     * 数据加载失败
     */
    void onFailed(String message);
}
