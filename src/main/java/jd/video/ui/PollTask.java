package jd.video.ui;

import java.util.TimerTask;

/** LoginPage's poll: every tick checks the code's login state, at most 90 ticks per code. */
final class PollTask extends TimerTask {
    private static final int MAX_POLLS = 90;

    private final LoginPage page;

    PollTask(LoginPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.stopped) {
            return;
        }
        // Starting from 0, ticks 1 to 89 check the status, and tick 90 posts the expiry instead of
        // a check.
        page.pollCount++;
        if (page.pollCount >= MAX_POLLS) {
            page.handler.sendEmptyMessage(LoginHandler.MSG_CODE_EXPIRED);
        } else {
            page.checkLoginStatus();
        }
    }
}
