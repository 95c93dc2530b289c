/*
 * Builds and immediately shows a confirmation dialog from the customview layout, with a title, a
 * message and up to two buttons. The constructor calls myBuilder, which inflates the layout into
 * customView, then shows the dialog and looks up the buttons inside that view, so an overriding
 * myBuilder must still assign customView. Each visible button changes its background on focus,
 * calls the matching listener method, then dismisses the dialog. The listener is read at click
 * time, so it can be set after construction.
 */
package jd.video.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jd.tv.shopping.R;

public class CustomAlertDialog {
    /**
     * Created and shown during construction, so setDialogCancelable acts on a dialog that is
     * already visible.
     */
    final AlertDialog dialog;
    private OnDialogButtonClickListener buttonClickListener;
    private final Context context;
    private View customView;

    public interface OnDialogButtonClickListener {
        void okButtonClick();
        void cancelButtonClick();
    }

    public void setOnButtonClickListener(OnDialogButtonClickListener onButtonClickListener) {
        buttonClickListener = onButtonClickListener;
    }

    /**
     * isOkBtn and isCancelBtn are unboxed, so they must not be null; a hidden button keeps its
     * text but gets no listeners.
     */
    public CustomAlertDialog(Context context, String title, String strMsg, String okStr,
                             String cancelStr, Boolean isOkBtn, Boolean isCancelBtn) {
        this.context = context;
        AlertDialog.Builder myBuilder = myBuilder();
        dialog = myBuilder.show();
        // The width is written to the shown dialog's window attributes, so it overrides whatever
        // width the window received when show ran.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Constants.COORDINATION_700;
        dialog.getWindow().setAttributes(lp);
        // Touching outside does not close it; cancelling with the back key follows whatever
        // setDialogCancelable last set.
        dialog.setCanceledOnTouchOutside(false);
        final Button okBtn = (Button) customView.findViewById(R.id.okBtn);
        final Button cancelBtn = (Button) customView.findViewById(R.id.cancelBtn);
        TextView titileView = (TextView) customView.findViewById(R.id.customViewTxtTitle);
        TextView infoView = (TextView) customView.findViewById(R.id.customViewTxtInfo);
        cancelBtn.setText(cancelStr);
        okBtn.setText(okStr);
        titileView.setText(title);
        infoView.setText(strMsg);
        okBtn.setFocusable(true);
        // Cancel starts out unfocusable so the first focus lands on OK; OK's focus listener later
        // makes cancel focusable, or it is made focusable at once when OK is hidden.
        cancelBtn.setFocusable(false);

        if (isOkBtn) {
            okBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setBackgroundResource(R.drawable.linkbtnbgedim);
                    } else {
                        view.setBackgroundResource(R.drawable.linkbtnbg);
                    }
                    // With the OK button shown, cancel becomes focusable through this listener.
                    cancelBtn.setFocusable(true);
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional; the dialog is dismissed either way.
                    if (buttonClickListener != null)
                        buttonClickListener.okButtonClick();
                    dialog.dismiss();
                }
            });
        } else {
            okBtn.setVisibility(View.GONE);
            cancelBtn.setFocusable(true);
        }

        if (isCancelBtn) {
            cancelBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setBackgroundResource(R.drawable.linkbtnbgedim);
                    } else {
                        view.setBackgroundResource(R.drawable.linkbtnbg);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonClickListener != null)
                        buttonClickListener.cancelButtonClick();
                    dialog.dismiss();
                }
            });
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }


    protected AlertDialog.Builder myBuilder() {

        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog.Builder myNewDialog = new AlertDialog.Builder(context);
        customView = inflater.inflate(R.layout.customview, null);

        return myNewDialog.setView(customView);
    }

    /**
     * 设置能否取消
     */
    public void setDialogCancelable(boolean isSet) {
        dialog.setCancelable(isSet);
    }
}
