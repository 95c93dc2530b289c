package jd.video.util;

import android.content.Context;

/** A message in the app's alert dialog (CustomAlertDialog) with an OK and/or a cancel button. */
public class ShowMsgDialog {

    public static void showDialog(Context context, String title, String message,
                                  boolean okButton, boolean cancelButton) {
        // The button labels are fixed Chinese OK and Cancel texts; the dialog object is not kept,
        // so the caller gets nothing back.
        new CustomAlertDialog(context, title, message, "确定", "取消", okButton, cancelButton);
    }
}
