package jd.video.util;

import android.content.Context;

/**
 * The old screens' name for CustomAlertDialog (same layout and buttons, shown when constructed),
 * with a listener that has both the old and the newer callback names: the OK button calls
 * onConfirm() and onOkClick(), the cancel button onCancel() and onCancelClick().
 */
public class ConfirmDialog extends CustomAlertDialog {

    public interface ConfirmListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onOkClick() {
        }

        default void onCancelClick() {
        }
    }

    public ConfirmDialog(Context context, String title, String message, String okText,
                         String cancelText, boolean isOkBtn, boolean isCancelBtn) {
        super(context, title, message, okText, cancelText, isOkBtn, isCancelBtn);
    }

    public void setConfirmListener(final ConfirmListener listener) {
        setOnButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void okButtonClick() {
                listener.onConfirm();
                listener.onOkClick();
            }

            @Override
            public void cancelButtonClick() {
                listener.onCancel();
                listener.onCancelClick();
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setCancelable(Boolean cancelable) {
        setDialogCancelable(cancelable);
    }

    /** Shows the dialog again if it was dismissed; cancelable as given. */
    public void showDialog(boolean cancelable) {
        setDialogCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
