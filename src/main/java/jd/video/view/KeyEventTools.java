/*
 * Throttles key events through one lazily created shared instance: isEventFast reports whether a
 * call came within the interval of the last accepted call.
 */
package jd.video.view;

public class KeyEventTools {
    private volatile static KeyEventTools sInstance;
    private static final long DEFAULT_INTERVAL_TIME = 200;
    private long mLastEventTime = 0;// 上次时间
    private long mIntervalTime = DEFAULT_INTERVAL_TIME;


    private KeyEventTools() {
    }

    public static KeyEventTools getInstance() {
        if (sInstance == null) {
            synchronized (KeyEventTools.class) {
                if (sInstance == null)
                    sInstance = new KeyEventTools();
            }
        }
        return sInstance;
    }


    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public boolean isEventFast() {
        long time = System.currentTimeMillis();
        // Rejected calls leave the reference time unchanged: with 200 ms, calls at 1000, 1150 and
        // 1210 give false, true and false.
        if (time - mLastEventTime < mIntervalTime) {
            return true;
        }
        mLastEventTime = time;
        return false;
    }

}
