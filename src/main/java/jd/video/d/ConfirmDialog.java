/*
 * Adds nothing to the jd.video.util dialog: the constructor passes every argument to it unchanged,
 * so all behaviour is the parent's.
 */
package jd.video.d;

/** The same dialog as jd.video.util.ConfirmDialog (nested ConfirmListener inherited). */
public class ConfirmDialog extends jd.video.util.ConfirmDialog {

    public ConfirmDialog(android.content.Context context, String title, String message, String okText,
                         String cancelText, boolean isOkBtn, boolean isCancelBtn) {
        super(context, title, message, okText, cancelText, isOkBtn, isCancelBtn);
    }
}
