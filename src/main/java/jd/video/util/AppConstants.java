package jd.video.util;

import android.content.res.Resources;

/**
 * Sizes of the old order settlement screen (address list and its highlight), in pixels of this
 * display, from the 1920x1080 design as Constants scales them.
 */
public class AppConstants {

    /**
     * Read once at class load, from the width only. On a 1280-wide display SCALE is about 0.667.
     */
    private static final float SCALE = Resources.getSystem().getDisplayMetrics().widthPixels / 1920f;

    /**
     * Truncates toward zero: at 1280 wide, px(860) gives 573 and px(150) gives 100.
     */
    private static int px(int design) {
        return (int) (design * SCALE);
    }

    public static final int ADDRESS_ITEM_WIDTH = px(860);
    public static final int ADDRESS_ITEM_HEIGHT = px(150);
    public static final int ADDRESS_SPACING = px(20);
    public static final int ADDRESS_VIEW_WIDTH = px(860);
    public static final int ADDRESS_VIEW_HEIGHT = px(170);
    public static final int HIGHLIGHT_HEIGHT = px(170);
    public static final int HIGHLIGHT_LEFT_MARGIN = px(95);
    public static final int HIGHLIGHT_TOP_MARGIN = px(240);
    public static final int LAST_ADDRESS_EXTRA_OFFSET = px(60);
    public static final int ORDER_OFFSET_Y = px(36);
    public static final int SELECTED_ADDRESS_TOP_MARGIN = px(240);
}
