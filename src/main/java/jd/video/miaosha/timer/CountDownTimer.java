package jd.video.miaosha.timer;

import jd.video.miaosha.countdown.JDMiaoShaUtil;

/** The old home screen's name for JDMiaoShaUtil: one flash-sale countdown at a time. */
public class CountDownTimer extends JDMiaoShaUtil {

    /** Counts millis down; what comes back to the listener. */
    public void start(long what, long millis, CountDownListener listener) {
        // The cast keeps only the low 32 bits, so a what outside int range comes back changed.
        setCountdown((int) what, millis, listener);
    }

    public void cancel() {
        countdownCancel();
    }
}
