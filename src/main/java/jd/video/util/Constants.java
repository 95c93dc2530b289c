/*
 * Holds layout coordinates as static ints that are computed once, when the class is loaded. Each
 * value multiplies a design number by the ratio of the display's pixel width to 1920 and cuts the
 * result to a whole pixel. Vertical values are scaled by the width as well, so on a display that
 * is not 16:9 they follow the width ratio rather than the height. The field names carry the design
 * number, not the pixel value the field holds.
 */
package jd.video.util;

import android.content.res.Resources;

/**
 * Screen coordinates of the TV layouts, designed on a 1920x1080 screen: COORDINATION_N is N design
 * pixels scaled to the width of this display (N * width / 1920, truncated to whole pixels), as the
 * per-resolution dimens of the layouts are.
 */
public class Constants {

    /**
     * Read once from the system display metrics at class load, so a later change of width is not
     * reflected. A 1280-wide display gives about 0.667, and a 3840-wide one gives 2.0.
     */
    private static final float SCALE = Resources.getSystem().getDisplayMetrics().widthPixels / 1920f;

    /**
     * The cast truncates toward zero, so small values can shrink to nothing. At 720 wide the scale
     * is 0.375, so px(2) is 0.75, which becomes 0. At 1280 wide, px(10) is 6.67, which becomes 6.
     */
    private static int px(int design) {
        return (int) (design * SCALE);
    }

    /**
     * On a 1920-wide display every field equals its design number. At 1280 wide this one is 1 and
     * COORDINATION_3 is 2.
     */
    public static final int COORDINATION_2 = px(2);
    public static final int COORDINATION_3 = px(3);
    public static final int COORDINATION_6 = px(6);
    public static final int COORDINATION_8 = px(8);
    public static final int COORDINATION_10 = px(10);
    public static final int COORDINATION_15 = px(15);
    public static final int COORDINATION_16 = px(16);
    public static final int COORDINATION_18 = px(18);
    public static final int COORDINATION_19 = px(19);
    /**
     * Sums of scaled values can drift from scaled sums. At 1280 wide this field is 13, while two
     * COORDINATION_10 add up to 12.
     */
    public static final int COORDINATION_20 = px(20);
    public static final int COORDINATION_23 = px(23);
    public static final int COORDINATION_25 = px(25);
    public static final int COORDINATION_26 = px(26);
    public static final int COORDINATION_28 = px(28);
    public static final int COORDINATION_30 = px(30);
    public static final int COORDINATION_34 = px(34);
    public static final int COORDINATION_35 = px(35);
    public static final int COORDINATION_36 = px(36);
    public static final int COORDINATION_38 = px(38);
    public static final int COORDINATION_39 = px(39);
    public static final int COORDINATION_40 = px(40);
    public static final int COORDINATION_45 = px(45);
    public static final int COORDINATION_48 = px(48);
    public static final int COORDINATION_50 = px(50);
    public static final int COORDINATION_51 = px(51);
    public static final int COORDINATION_55 = px(55);
    public static final int COORDINATION_60 = px(60);
    public static final int COORDINATION_70 = px(70);
    public static final int COORDINATION_80 = px(80);
    public static final int COORDINATION_90 = px(90);
    public static final int COORDINATION_95 = px(95);
    public static final int COORDINATION_96 = px(96);
    public static final int COORDINATION_110 = px(110);
    public static final int COORDINATION_120 = px(120);
    public static final int COORDINATION_146 = px(146);
    public static final int COORDINATION_147 = px(147);
    public static final int COORDINATION_150 = px(150);
    public static final int COORDINATION_160 = px(160);
    public static final int COORDINATION_161 = px(161);
    public static final int COORDINATION_170 = px(170);
    public static final int COORDINATION_188 = px(188);
    public static final int COORDINATION_190 = px(190);
    public static final int COORDINATION_200 = px(200);
    public static final int COORDINATION_202 = px(202);
    public static final int COORDINATION_216 = px(216);
    public static final int COORDINATION_220 = px(220);
    public static final int COORDINATION_233 = px(233);
    public static final int COORDINATION_238 = px(238);
    public static final int COORDINATION_240 = px(240);
    public static final int COORDINATION_260 = px(260);
    public static final int COORDINATION_265 = px(265);
    public static final int COORDINATION_270 = px(270);
    public static final int COORDINATION_273 = px(273);
    public static final int COORDINATION_300 = px(300);
    public static final int COORDINATION_305 = px(305);
    public static final int COORDINATION_343 = px(343);
    public static final int COORDINATION_388 = px(388);
    public static final int COORDINATION_400 = px(400);
    public static final int COORDINATION_420 = px(420);
    public static final int COORDINATION_425 = px(425);
    public static final int COORDINATION_440 = px(440);
    public static final int COORDINATION_470 = px(470);
    public static final int COORDINATION_480 = px(480);
    public static final int COORDINATION_485 = px(485);
    public static final int COORDINATION_500 = px(500);
    public static final int COORDINATION_505 = px(505);
    /**
     * Half of the 1080 design height. At 1280 wide it is 360 and at 3840 wide it is 1080.
     */
    public static final int COORDINATION_540 = px(540);
    public static final int COORDINATION_576 = px(576);
    public static final int COORDINATION_600 = px(600);
    public static final int COORDINATION_630 = px(630);
    public static final int COORDINATION_634 = px(634);
    public static final int COORDINATION_670 = px(670);
    public static final int COORDINATION_700 = px(700);
    public static final int COORDINATION_702 = px(702);
    public static final int COORDINATION_720 = px(720);
    public static final int COORDINATION_722 = px(722);
    public static final int COORDINATION_735 = px(735);
    public static final int COORDINATION_760 = px(760);
    public static final int COORDINATION_785 = px(785);
    public static final int COORDINATION_860 = px(860);
    public static final int COORDINATION_898 = px(898);
    public static final int COORDINATION_900 = px(900);
    public static final int COORDINATION_1120 = px(1120);
    public static final int COORDINATION_1190 = px(1190);
    public static final int COORDINATION_1200 = px(1200);
    public static final int COORDINATION_1230 = px(1230);
    public static final int COORDINATION_1250 = px(1250);
    public static final int COORDINATION_1347 = px(1347);
    public static final int COORDINATION_1490 = px(1490);
    /**
     * Spans the whole design width. It is 1920 on a 1920-wide display and 3840 on a 3840-wide one.
     */
    public static final int COORDINATION_1920 = px(1920);
}
