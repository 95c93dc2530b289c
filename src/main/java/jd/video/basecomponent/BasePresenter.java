package jd.video.basecomponent;

/**
 * 所有Presenter抽象实现这个接口.
 */
public interface BasePresenter {
    /**
     * 当View设置Presenter，调用这个函数
     */
    void start();
}
