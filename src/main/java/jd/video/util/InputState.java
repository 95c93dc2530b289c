package jd.video.util;

/**
 * The old screens' names for the search-grid key throttle of KeyEventTools (one shared clock):
 * getState() is isFastClickUpDownSearch() (0 drop the key, 1 scrolling starts, 2 normal move),
 * delay/setKeyInterval set its threshold, isLocked() is the fast-key check of other keys and
 * isKeyHeld() is true within 400 ms of the last accepted vertical key.
 */
public class InputState {

    public static int getState() {
        return KeyEventTools.isFastClickUpDownSearch();
    }

    public static int getMoveState() {
        return getState();
    }

    public static int getKeyRepeatState() {
        return getState();
    }

    public static void setKeyInterval(int millis) {
        KeyEventTools.setUpDownInValidThreshold(millis);
    }

    public static void delay(int millis) {
        setKeyInterval(millis);
    }

    public static boolean isLocked() {
        return KeyEventTools.isSearchFastKeyDown();
    }

    public static boolean isKeyBlocked() {
        return isLocked();
    }

    public static boolean isKeyTooFast() {
        return isLocked();
    }

    public static boolean isKeyHeld() {
        return KeyEventTools.isUpDownNoClickSearch();
    }

    public static boolean isKeyDown() {
        return isKeyHeld();
    }

    public static boolean isSuspended() {
        return isKeyHeld();
    }
}
