package jd.video.utils;

import jd.video.util.KeyGuard;

/**
 * The brand screen's names for the appliance key throttle that jd.video.util.KeyGuard exposes:
 * vertical and other keys are locked within 100 ms of the last accepted one, a key counts as
 * pressed within 200 ms of the last accepted vertical key.
 */
public class InputState {

    /**
     * Each call just reads KeyGuard; the 100 ms and 200 ms windows are kept there.
     */
    public static boolean isVerticalKeyLocked() {
        return KeyGuard.isVerticalKeyThrottled();
    }

    public static boolean isKeyLocked() {
        return KeyGuard.isKeyThrottled();
    }

    public static boolean isKeyPressed() {
        return KeyGuard.isKeyRepeating();
    }
}
