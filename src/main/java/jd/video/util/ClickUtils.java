/*
 * Throttles clicks with one static timestamp shared by all callers. Every call records the current
 * time, even a rejected one, so with a 500 ms delay, calls at 0, 300 and 900 ms return false, true
 * and false.
 */
package jd.video.util;

/**
 * 防止界面连续点击，判断两次点击的时间间隔
 */

public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500; // 防止手抖导致一次点击触发多次点击事件(两次间隔大于0.5秒为有效点击)
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(MIN_CLICK_DELAY_TIME);
    }

    public static boolean isFastClick(int delayTime) {
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= delayTime) {
            flag = false;
        }
        lastClickTime = curClickTime;
        return flag;
    }



}
