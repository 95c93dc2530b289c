package jd.video.util;

import android.content.res.Resources;

/**
 * Sizes of the old screens (search, promotion, live, user centre, coupons, orders), in pixels of
 * this display, from the 1920x1080 design as Constants scales them.
 */
public class Dimens {

    private static final float SCALE = Resources.getSystem().getDisplayMetrics().widthPixels / 1920f;

    private static int px(int design) {
        return (int) (design * SCALE);
    }

    protected Dimens() {
    }

    // focus frames
    public static final int focusStrokeWidth = px(6);
    public static final int focusBorder = px(6);
    public static final int borderExtraSize = px(20);

    // old search: input, button, hot words, result grid, sort icons
    public static final int contentOffsetWithLogo = px(120);
    public static final int contentOffsetWithoutLogo = px(0);
    public static final int logoCollapseOffset = px(120);
    public static final int inputHighlightOffsetX = px(10);
    public static final int inputHighlightOffsetY = px(10);
    public static final int inputHighlightWidth = px(900);
    public static final int inputHighlightHeight = px(110);
    public static final int buttonHighlightInset = px(10);
    public static final int buttonHighlightWidth = px(220);
    public static final int buttonHighlightHeight = px(110);
    public static final int hotWordGap = px(20);
    public static final int hotWordTextSize = px(30);
    public static final int hotWordWidth = px(200);
    public static final int hotWordHeight = px(70);
    public static final int hotWordHighlightInset = px(8);
    public static final int hotWordHighlightWidth = px(216);
    public static final int hotWordHighlightHeight = px(86);
    public static final int qrCodeSize = px(300);
    public static final int GRID_INSET = px(15);
    public static final int ROW_SCROLL_DISTANCE = px(400);
    public static final int SELECTION_WIDTH = px(200);
    public static final int SELECTION_HEIGHT = px(70);
    public static final int SORT_ICON_OFFSET_X = px(10);
    public static final int SORT_ICON_OFFSET_Y = px(10);
    public static final int SORT_ICON_WIDTH = px(220);
    public static final int SORT_ICON_HEIGHT = px(90);

    // promotion: type column, product grid, item names
    public static final int imageSize = px(300);
    public static final int gridFocusWidth = px(320);
    public static final int gridFocusHeight = px(400);
    public static final int gridFocusOffsetX = px(10);
    public static final int gridFocusOffsetY = px(10);
    public static final int gridRowHeight = px(420);
    public static final int typeItemWidth = px(300);
    public static final int typeItemHeight = px(90);
    public static final int typeItemSpacing = px(90);
    public static final int typeTextSize = px(34);
    public static final int typeFocusOffsetX = px(10);
    public static final int typeFocusOffsetY = px(10);
    public static final int typeFocusWidth = px(320);
    public static final int typeFocusHeight = px(110);
    public static final int focusedNameTopMargin = px(10);
    public static final int normalNameTopMargin = px(20);

    // live play: product price, icons, player window
    public static final int priceTextSize = px(48);
    public static final int priceTopMargin = px(10);
    public static final int noPriceTextSize = px(34);
    public static final int noPriceTopMargin = px(20);
    public static final int iconHeightOffset = px(40);
    public static final int playerWidth = px(1190);
    public static final int playerHeight = px(670);
    public static final int playerLeftMargin = px(90);
    public static final int playerTopMargin = px(150);
    public static final int verticalPlayerWidth = px(377);
    public static final int verticalPlayerLeftMargin = px(497);

    // old user centre
    public static final int itemMargin = px(20);
    public static final int buttonSize = px(300);
    public static final int userPanelHeight = px(620);
    public static final int weatherPanelHeight = px(300);
    public static final int avatarSize = px(160);
    public static final int avatarTopMargin = px(120);
    public static final int avatarLeftMargin = px(70);
    public static final int loginHintHeight = px(60);
    public static final int loginHintTopMargin = px(300);

    // old coupon list: tabs and grid
    public static final int gridLeftInset = px(20);
    public static final int gridTopInset = px(20);
    public static final int tabBorderOffsetX = px(10);
    public static final int tabBorderOffsetY = px(10);
    public static final int tabBorderTop = px(200);
    public static final int tabBorderBottomBase = px(200);
    public static final int tabBorderWidth = px(300);
    public static final int tabBorderHeight = px(100);
    public static final int usableRowHeight = px(260);
    public static final int otherRowHeight = px(230);
    public static final int itemBorderOffsetX = px(10);
    public static final int itemBorderTopExtra = px(10);
    public static final int itemBorderWidth = px(480);
    public static final int usableItemBorderHeight = px(240);
    public static final int otherItemBorderHeight = px(220);

    // old order list
    public static final int ORDER_IMAGE_SIZE = px(200);
}
