/*
 * A process-wide registry that passes each NetStateChangedEvent to its subscribers in attach
 * order, on the notifying thread and under the object lock. Every getInstance call re-attaches
 * BssidFetcher, and the contains check stops duplicates. So BssidFetcher is subscribed whenever
 * the observer is reached through getInstance, even after a detach.
 */
package jd.video.common.util;

import java.util.ArrayList;

import jd.video.log.VLog;

/**
 * 网络状态监听观察者
 */
public final class NetStateObserver {

    /**
     * 内部持有者对象，进行实例化
     */
    private static class InnerHolder {
        private static final NetStateObserver instance = new NetStateObserver();
    }

    // 订阅集合
    private ArrayList<INetStateSubscriber> netStateSubscribes = new ArrayList<INetStateSubscriber>();

    /**
     *
     * 获取实例
     */
    public static final NetStateObserver getInstance() {
        // Attaching here means BssidFetcher is registered before any caller can notify.
        return attachInnerSubscriber();
    }

    private static NetStateObserver attachInnerSubscriber() {
        InnerHolder.instance.attach(BssidFetcher.getInstance());
        return InnerHolder.instance;
    }

    private NetStateObserver() {
    }

    /**
     *
     * 加入一个订阅者
     *
     * @param dataUpdateListener
     */
    public synchronized NetStateObserver attach(INetStateSubscriber dataUpdateListener) {
        // A subscriber already in the list, by equals, is not added again, so it gets each event
        // once. The instance is returned for chaining.
        if (netStateSubscribes.size() >= 0 && !netStateSubscribes.contains(dataUpdateListener)) {
            netStateSubscribes.add(dataUpdateListener);
        }
        return InnerHolder.instance;
    }

    /**
     *
     * 删除一个订阅者
     *
     */
    public synchronized NetStateObserver detach(INetStateSubscriber dataUpdateListener) {
        if (netStateSubscribes.size() > 0 && netStateSubscribes.contains(dataUpdateListener)) {
            netStateSubscribes.remove(dataUpdateListener);
        }
        return InnerHolder.instance;
    }

    /**
     *
     * 通知所有订阅者
     */
    public synchronized void notifyAllObserver(NetStateChangedEvent event) {
        VLog.d("=================>", "enter notifyAllObserver");
        // Subscribers run while the lock is held, so a slow update delays concurrent attach and
        // detach calls.
        for (INetStateSubscriber dataUpdateListener : netStateSubscribes) {
            dataUpdateListener.update(event);
        }
    }

    /**
     *
     * 观察者接口
     */
    public interface INetStateSubscriber {

        void update(NetStateChangedEvent netStateChangedEvent);

    }

}
