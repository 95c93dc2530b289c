/*
 * Drives JDMiaoShaUtil countdowns on Robolectric's paused main looper, moving virtual time forward
 * with pass(). The listener records each tick's hours, minutes and seconds as text, and each
 * finish's what code. The tests cover how ticks round, that a countdown finishes only once, that a
 * new countdown or cancel stops the old one, and that an end already past finishes at once.
 */
package jd.video.miaosha.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The flash-sale countdown the home floor, the flash-sale list and the brand hall show. */
@RunWith(RobolectricTestRunner.class)
public class JDMiaoShaUtilTest {

    private final List<String> shown = new ArrayList<>();
    private final List<Integer> finished = new ArrayList<>();

    private final JDMiaoShaUtil.CountDownListener listener = new JDMiaoShaUtil.CountDownListener() {
        @Override
        public boolean finish(MyCountdownTimer timer, long endRemainTime, int what) {
            finished.add(what);
            return false;
        }

        @Override
        public void changed(MyCountdownTimer timer, long millisUntilFinished, long[] hms, int what) {
            shown.add(Arrays.toString(hms));
        }
    };

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsWholeSecondsLeftEachSecondThenFinishesOnce() {
        // 3,723,500 ms is 1 h 2 min 3.5 s, and the first tick shows [1, 2, 4], so part seconds
        // round up. After 500 ms, 3,723,000 ms are left and the tick shows [1, 2, 3].
        new JDMiaoShaUtil().setCountdown(7, 3_723_500L, listener);
        pass(0);
        assertEquals(Arrays.asList("[1, 2, 4]"), shown);
        pass(500);
        assertEquals("[1, 2, 3]", shown.get(1));
        // Running out the remaining time must end on a [0, 0, 1] tick and a single finish carrying
        // what 7.
        pass(3_723_000L);
        assertEquals("[0, 0, 1]", shown.get(shown.size() - 1));
        assertEquals(Arrays.asList(7), finished);
        // Five more seconds must not bring a second finish.
        pass(5_000L);
        assertEquals(1, finished.size());
    }

    @Test
    public void aNewCountdownOrCancelStopsTheOldOne() {
        JDMiaoShaUtil util = new JDMiaoShaUtil();
        util.setCountdown(1, 10_000L, listener);
        // The second call replaces the first, so after 20 s only countdown 2 has finished.
        util.setCountdown(2, 1_000L, listener);
        pass(20_000L);
        assertEquals(Arrays.asList(2), finished);

        util.setCountdown(3, 2_000L, listener);
        pass(0);
        // Countdown 3 has started before it is cancelled, and the cancel keeps it from ever
        // finishing.
        util.countdownCancel();
        pass(5_000L);
        assertEquals(Arrays.asList(2), finished);
    }

    @Test
    public void anEndAlreadyPassedFinishesWithoutTicking() {
        // A negative remaining time gives no tick and finishes at once with what 0.
        new JDMiaoShaUtil().setCountdown(0, -5_000L, listener);
        pass(0);
        assertEquals(0, shown.size());
        assertEquals(Arrays.asList(0), finished);
    }
}
