package jd.video.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * LoginPage's main-thread handler: the poll timer posts here when the code has run out of polls,
 * and the page then fetches a new code.
 */
final class LoginHandler extends Handler {
    static final int MSG_CODE_EXPIRED = 1;

    private final LoginPage page;

    LoginHandler(LoginPage page) {
        // Bound to the main looper, so the expiry below updates views on the UI thread whichever
        // thread posted the message.
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CODE_EXPIRED && !page.stopped) {
            page.stopPolling();
            page.hintText.setText("二维码已过期，正在刷新");
            page.loadQrCode();
        }
    }
}
