package jd.video.util;

import android.content.res.Resources;

/**
 * Sizes of the old home and seckill screens, in pixels of this display, from the 1920x1080 design
 * as Constants scales them; initialScale is the WebView zoom of the goods detail page in percent.
 */
public class AppSettings {

    /**
     * Read once at class load, from the width alone. Heights use the same factor, so they keep the
     * design's proportions only on 16:9 displays.
     */
    private static final float SCALE = Resources.getSystem().getDisplayMetrics().widthPixels / 1920f;

    private static int px(int design) {
        // Truncates toward zero: at 1280 wide, px(505) gives 336, px(15) gives 10 and px(36) gives
        // 24.
        return (int) (design * SCALE);
    }

    /**
     * Left unscaled because it is a zoom percentage, not a size.
     */
    public static final int initialScale = 100;

    // old home screen: type column, video tiles, "me" column
    public static final int typeItemWidth = px(240);
    public static final int typeItemHeight = px(80);
    public static final int typeFocusLeft = px(40);
    public static final int typeFocusBottom = px(10);
    public static final int typeFocusWidth = px(160);
    public static final int firstItemWidth = px(505);
    public static final int firstItemHeight = px(540);
    public static final int itemWidth = px(240);
    public static final int itemHeight = px(260);
    public static final int itemMargin = px(15);
    public static final int meScrollOffset = px(300);
    public static final int userItemHeight = px(300);
    public static final int dateItemHeight = px(150);
    public static final int titleTextSize = px(36);
    public static final int countdownX = px(45);
    public static final int countdownY = px(120);
    public static final int countdownZ = px(200);
    public static final int cityIconSize = px(120);
    public static final int cityIconTop = px(20);
    public static final int cityLeft = px(60);
    public static final int cityTextHeight = px(50);
    public static final int cityTextTop = px(150);

    // seckill colour/size choice
    public static final int SPEC_MARGIN = px(20);
    public static final int SPEC_WIDTH = px(200);
    public static final int SPEC_HEIGHT = px(80);
    public static final int SPEC_BUTTON_HEIGHT = px(70);
    public static final int SIZE_BUTTON_TEXT_SIZE = px(30);
    public static final int COLOR_BUTTON_TEXT_SIZE = px(28);
}
