/*
 * Builds and immediately shows a dialog from a custom layout with a title, a message and OK/Cancel
 * buttons. The constructor wires the buttons. Each click notifies the optional listener and then
 * dismisses the dialog. myBuilder must run before the button lookups, because it is what inflates
 * customView. Focus handling lets a focus-driven (remote or key) UI start on OK and move the
 * highlight between the buttons.
 */
package com.jd.smart.commonlib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jd.smart.commonlib.R;
import com.jd.smartservicetwo.utils.Constants;

public class CustomAlertDialog {
    private final Context context;
    /**
     * Created and shown inside the constructor, so the dialog is already on screen when the
     * constructor returns.
     */
    final AlertDialog dialog;
    /**
     * Read at click time, so a listener set after construction still receives clicks. When it is
     * null, a click only dismisses the dialog.
     */
    private OnDialogButtonClickListener buttonClickListener;
    private View customView;

    public void setOnButtonClickListener(OnDialogButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public interface OnDialogButtonClickListener {

        void okButtonClick();

        void cancelButtonClick();
    }


    public CustomAlertDialog(Context context, String title, String strMsg, String okStr, String cancelStr, Boolean isOkBtn, Boolean isCancelBtn) {
        this.context = context;

        // myBuilder assigns customView as a side effect. A subclass that overrides it must still
        // set customView, or the findViewById calls below have no view to search.
        AlertDialog.Builder builder = myBuilder();

        // The window attributes are changed after show(), once the dialog has a live window.
        dialog = builder.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Constants.COORDINATION_700;// 定义宽度
        dialog.getWindow().setAttributes(lp);
        // Touching outside does not close the dialog. Back-key cancellation is controlled
        // separately through setDialogCancelable.
        dialog.setCanceledOnTouchOutside(false);

        final Button okBtn = (Button) customView.findViewById(R.id.okBtn);
        final Button cancelBtn = (Button) customView.findViewById(R.id.cancelBtn);
        final TextView titileView = (TextView) customView.findViewById(R.id.customViewTxtTitle);
        final TextView infoView = (TextView) customView.findViewById(R.id.customViewTxtInfo);


        cancelBtn.setText(cancelStr);
        okBtn.setText(okStr);
        titileView.setText(title);
        infoView.setText(strMsg);

        okBtn.setFocusable(true);
        // Cancel starts unfocusable so initial focus lands on OK; it becomes focusable after OK
        // first gains or loses focus, or at once if OK is hidden.
        cancelBtn.setFocusable(false);
        // isOkBtn and isCancelBtn are unboxed here and below, so passing null throws a
        // NullPointerException.
        if (isOkBtn) {
            okBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Swaps the background to show which button has focus, because the buttons
                        // rely on these drawables for their highlight.
                        v.setBackgroundResource(R.drawable.linkbtnbgedim);
                    } else {
                        v.setBackgroundResource(R.drawable.linkbtnbg);
                    }
                    cancelBtn.setFocusable(true);
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.okButtonClick();
                    }
                    // Dismissing after the callback means the listener runs while the dialog is
                    // still showing.
                    dialog.dismiss();
                }
            });

        } else {
            // If OK is hidden, cancel is made focusable here, because OK's focus listener never
            // runs.
            okBtn.setVisibility(View.GONE);
            cancelBtn.setFocusable(true);
        }

        // A hidden Cancel button still receives its text, but it gets no listeners.
        if (isCancelBtn) {
            cancelBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.linkbtnbgedim);

                    } else {
                        v.setBackgroundResource(R.drawable.linkbtnbg);
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (buttonClickListener != null) {
                        buttonClickListener.cancelButtonClick();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    protected AlertDialog.Builder myBuilder() {
        LayoutInflater inflater = LayoutInflater.from(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The layout is inflated with no parent, because the builder attaches it as the dialog's
        // content view.
        customView = inflater.inflate(R.layout.customview, null);
        return builder.setView(customView);
    }

    /**
     * Controls whether the back key closes the dialog. Closing this way calls neither listener
     * method.
     */
    public void setDialogCancelable(boolean b) {
        dialog.setCancelable(b);
    }
}
