package jd.video.miaosha.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that reports on the main thread each time a whole second passes, then once when
 * it ends; cancel() stops it for good.
 */
public class MyCountdownTimer {
    /**
     * Reports are timed from this unit: a new report is due whenever the rounded-up second
     * changes.
     */
    private static final long SECOND = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mMillisInFuture;
    private final int mWhat;
    private final JDMiaoShaUtil.CountDownListener mListener;
    private long mEndTime;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            // Measured against elapsedRealtime, so changing the wall clock neither shortens nor
            // stretches the countdown.
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Set before finish is reported, so a tick that is still posted ends at the check
                // above and finish is reported only once.
                mCancelled = true;
                if (mListener != null) {
                    mListener.finish(MyCountdownTimer.this, left, mWhat);
                }
                return;
            }
            if (mListener != null) {
                mListener.changed(MyCountdownTimer.this, left, toHms(left), mWhat);
            }
            // The next report falls when the shown second changes.
            long delay = left % SECOND;
            // For example, left 2300 ms shows 3 s and waits 300 ms, then shows 2 s. Left 2000 ms
            // gives a delay of 0, so it waits a full second.
            mHandler.postDelayed(this, delay == 0 ? SECOND : delay);
        }
    };

    MyCountdownTimer(long millisInFuture, int what, JDMiaoShaUtil.CountDownListener listener) {
        mMillisInFuture = millisInFuture;
        mWhat = what;
        mListener = listener;
    }

    void start() {
        // The end is fixed here, so the time runs from start(), not from construction.
        mEndTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    public void cancel() {
        // start() never clears this flag, so a cancelled timer stays silent even if it is started
        // again.
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Splits a time into {hours, minutes, seconds}, rounding up to the next whole second.
     */
    static long[] toHms(long millis) {
        // Rounds up: 1001 ms gives 2 s, 1000 ms gives 1 s. 3,661,000 ms gives {1, 1, 1}. Hours are
        // not capped at 24.
        long seconds = (millis + SECOND - 1) / SECOND;
        return new long[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }
}
