package jd.video.aac;

/**
 * LiveData的自定义对外提供接口，主要作用用于优化MutableLiveData及LiveData的生命周期管理
 */
public interface IValue {

    /**
     * view被销毁时做资源销毁
     */
    void onDestroy();

    /**
     * 暴露LiveData对外控制接口
     */
    void setLiveData(BaseLiveData liveData);

    /**
     * 通知live data数据有变化
     */
    void notifyChange();

    /**
     * liveData注销
     */
    void removeLiveData();
}
