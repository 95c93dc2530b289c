/*
 * Main-looper Handler through which background work reaches the home page's views. The plain
 * numeric codes are checked first and each returns early; every other code goes through
 * MessageCodes.toType into the sign-in cases.
 */
package jd.video.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.tv.shopping.R;
import jd.video.account.LoginSession;
import jd.video.util.MessageCodes;

/**
 * HomePage's handler: 4 the flash-sale list arrived (ServiceManager), 6/7/8 redraw the grid for
 * view mode 0/1/2 (mode 1 is the flash-sale grid), and the sign-in messages fill the user tile.
 */
final class HomeHandler extends Handler {
    private final HomePage page;

    HomeHandler(HomePage page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:
            // The new list is drawn only when the type tiles exist and type 0 is selected;
            // otherwise the message is dropped.
            if (page.typeViews != null && page.typeSelection == 0) {
                page.refreshVideoViews(1);
            }
            return;
        case 6:
        case 8:
            page.refreshVideoViews(0);
            return;
        case 7:
            page.refreshVideoViews(1);
            return;
        }
        // Codes 4, 6, 7 and 8 never reach this switch, since each case above returns.
        switch (MessageCodes.toType(msg.what)) {
        case USERINFO_PREPARED:
            // Signed in: the city icon and text are hidden, and the user tile shows the nickname,
            // level and photo from the message's bundle, with R.drawable.photo as the fallback
            // image.
            page.cityIcon.setVisibility(android.view.View.INVISIBLE);
            page.cityText.setVisibility(android.view.View.INVISIBLE);
            page.userMenuItem.setCtv_userName(msg.getData().getString("nickname"));
            page.userMenuItem.setCtv_userRank(msg.getData().getString("level"));
            page.userMenuItem.setPhoto(msg.getData().getString("imgurl"), R.drawable.photo);
            break;
        case USERINFO_NOTGETTED:
            page.userMenuItem.setPhoto("", R.drawable.photo);
            page.userMenuItem.setCtv_userName("未知用户");
            page.userMenuItem.setCtv_userRank("请登录");
            break;
        case QRCODE_LOGGED:
            LoginSession.getInstance().requestUserInfo(this);
            break;
        default:
            break;
        }
    }
}
