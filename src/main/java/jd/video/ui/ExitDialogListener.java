package jd.video.ui;

import jd.video.util.ConfirmDialog;

/** HomePage's exit question: "再看一下" stays, "退出应用" (the second button) closes the page. */
final class ExitDialogListener implements ConfirmDialog.ConfirmListener {
    private final HomePage page;

    ExitDialogListener(HomePage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
        // Reached through the "退出应用" button. "再看一下" does nothing here.
        page.finish();
    }
}
