package jd.video.ui;

import android.view.View;

import jd.tv.shopping.R;
import jd.video.account.LoginSession;
import jd.video.util.ConfirmDialog;

/** HomePage's logout question: "注销" (the second button) signs out and shows the user tile signed out. */
final class LogoutListener implements ConfirmDialog.ConfirmListener {
    private final HomePage page;

    LogoutListener(HomePage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
        // The pin is set to the "NO_PIN" marker rather than cleared. The city icon and text show
        // again once the user tile is reset.
        LoginSession.getInstance().setPin("NO_PIN");
        page.userMenuItem.setLogoutShow(false);
        page.userMenuItem.setPhoto("", R.drawable.photo);
        page.userMenuItem.setCtv_userName("未知用户");
        page.userMenuItem.setCtv_userRank("请登录");
        page.cityIcon.setVisibility(View.VISIBLE);
        page.cityText.setVisibility(View.VISIBLE);
    }
}
