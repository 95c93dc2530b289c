package jd.video.util;

/**
 * The old brand-list names for the appliance key throttle of KeyEventTools: vertical keys within
 * 100 ms of the last accepted one are throttled, other keys likewise on their own clock, and a key
 * counts as repeating within 200 ms of the last accepted vertical key.
 */
public class KeyGuard {

    public static boolean isVerticalKeyThrottled() {
        return KeyEventTools.isFastClickUpDownAppliance();
    }

    public static boolean isKeyThrottled() {
        return KeyEventTools.isApplianceFastKeyDown();
    }

    public static boolean isKeyRepeating() {
        return KeyEventTools.isUpDownNoClickAppliance();
    }
}
