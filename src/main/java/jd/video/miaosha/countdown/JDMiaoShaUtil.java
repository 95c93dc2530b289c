package jd.video.miaosha.countdown;

/**
 * Runs one flash-sale countdown at a time: the listener hears every second with the time left
 * split into hours, minutes and seconds, and once at the end.
 */
public class JDMiaoShaUtil {

    private MyCountdownTimer mTimer;

    /**
     * Starts a countdown of millis milliseconds (a running one is cancelled first). Callbacks
     * come on the main thread; the first one at once.
     *
     * @param what passed back to the listener
     */
    public void setCountdown(int what, long millis, CountDownListener listener) {
        // Cancelling first means only one timer ever calls back; countdownCancel may be called any
        // number of times.
        countdownCancel();
        mTimer = new MyCountdownTimer(millis, what, listener);
        mTimer.start();
    }

    public void countdownCancel() {
        // mTimer is set to null after cancel, so a second call does nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface CountDownListener {
        /**
         * The time is up (endRemainTime is what was left, 0 or less).
         */
        boolean finish(MyCountdownTimer timer, long endRemainTime, int what);

        /**
         * @param hms the time left rounded up to whole seconds: {hours, minutes, seconds}
         */
        void changed(MyCountdownTimer timer, long millisUntilFinished, long[] hms, int what);
    }
}
