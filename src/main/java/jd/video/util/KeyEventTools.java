/*
 * Throttles remote key presses by comparing System.currentTimeMillis() with per-area timestamps
 * kept in static fields shared by every caller. Each "fast" check returns true while the gap since
 * its stored time is under its window, and records the new time only when it returns false, so a
 * burst is measured from the last accepted press. An accepted tab, product or appliance navigation
 * press also refreshes the matching general key timestamp, which briefly blocks generic key
 * presses too. The "NoClick" queries only read the timestamps and never update them.
 */
package jd.video.util;

public class KeyEventTools {
    /**
     * Shared by the tab, product and general key checks; starting at 0 lets the first press
     * through.
     */
    private static long lastClickRandomKey = 0;
    private static long lastClickTimeTab = 0;
    private static long lastClickTimeProduct = 0;
    private static long lastClickApplianceRandomKey;
    private static long lastClickUpDownAppliance;
    private static long lastClickUpDownSearch;
    private static long lastClickSearchRandomKey;
    /**
     * Lower window in milliseconds for isFastClickUpDownSearch, replaceable through
     * setUpDownInValidThreshold.
     */
    private static int upDownInvalidThreshold = 200;

    public static boolean isFastDoubleClickDownTab() {
        long timeDown = System.currentTimeMillis();
        // Example: presses at 1000 and 1120 ms give a gap of 120, under 150, so the second press
        // is rejected and the stored time stays 1000.
        if (timeDown - lastClickTimeTab < 150) {
            return true;
        } else {
            lastClickTimeTab = timeDown;
            lastClickRandomKey = timeDown;
            return false;
        }
    }

    public static boolean isUpDownNoClickTab() {
        long time = System.currentTimeMillis();
        // True within 400 ms of the last accepted tab press.
        return time - lastClickTimeTab < 400;
    }

    public static boolean isFastDoubleClickDownProduct() {
        long timeDown = System.currentTimeMillis();
        if (timeDown - lastClickTimeProduct < 150) {
            return true;
        } else {
            lastClickTimeProduct = timeDown;
            lastClickRandomKey = timeDown;
            return false;
        }
    }

    public static boolean isUpDownNoClickProduct() {
        long time = System.currentTimeMillis();
        return time - lastClickTimeProduct < 200;
    }

    public static boolean isFastKeyDown() {
        long timeDown = System.currentTimeMillis();
        if (timeDown - lastClickRandomKey < 100) {
            return true;
        } else {
            lastClickRandomKey = timeDown;
            return false;
        }
    }

    public static boolean isApplianceFastKeyDown() {
        long timeDown = System.currentTimeMillis();
        if (timeDown - lastClickApplianceRandomKey < 100) {
            return true;
        } else {
            lastClickApplianceRandomKey = timeDown;
            return false;
        }
    }

    public static boolean isFastClickUpDownAppliance() {
        long timeDown = System.currentTimeMillis();
        if (timeDown - lastClickUpDownAppliance < 100) {
            return true;
        } else {
            lastClickUpDownAppliance = timeDown;
            lastClickApplianceRandomKey = timeDown;
            return false;
        }
    }

    public static boolean isUpDownNoClickAppliance() {
        long time = System.currentTimeMillis();
        return time - lastClickUpDownAppliance < 200;
    }

    /**
     * The search methods that write their timestamps are synchronized on the class.
     */
    public static synchronized boolean isSearchFastKeyDown() {
        long timeDown = System.currentTimeMillis();
        if (timeDown - lastClickSearchRandomKey < 200) {
            return true;
        } else {
            lastClickSearchRandomKey = timeDown;
            return false;
        }
    }

    public synchronized static void setUpDownInValidThreshold(int upDownInValidThreshold) {
        KeyEventTools.upDownInvalidThreshold = upDownInValidThreshold;
    }

    /**
     * Returns 0 when rejected, 1 for a gap from the threshold up to 300 ms, and 2 for 300 ms or
     * more; results 1 and 2 both record the press. With the default 200, a gap of 150 gives 0, 250
     * gives 1 and 500 gives 2. A threshold of 300 or more means 1 is never returned.
     */
    public synchronized static int isFastClickUpDownSearch() {
        long timeDown = System.currentTimeMillis();
        if (timeDown - lastClickUpDownSearch < upDownInvalidThreshold) {
            return 0;
        } else if (timeDown - lastClickUpDownSearch < 300) {
            lastClickUpDownSearch = timeDown;
            lastClickSearchRandomKey = timeDown;
            return 1;
        } else {
            lastClickUpDownSearch = timeDown;
            lastClickSearchRandomKey = timeDown;
            return 2;
        }
    }

    public static boolean isUpDownNoClickSearch() {
        long time = System.currentTimeMillis();
        return time - lastClickUpDownSearch < 400;
    }
}
