/*
 * Shows a full-screen popup with a spinning loading image and a caption over an Activity's content
 * view. show() first tears down any earlier popup, then builds a fresh endless rotation, inflates
 * the loading layout and starts the spin. dismiss() stops the animations and closes the popup. The
 * Context given to the constructor must be an Activity, because show() casts it to reach the
 * window's content view.
 */
package jd.video.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.log.VLog;

public class LoadingImageCircle {

    private View loading_view;
    private RelativeLayout layout_2;
    private RelativeLayout layout_bg;
    private final LayoutInflater layoutinflater;
    private TextView loadingTextView;
    private RotateAnimation rotateAnim;
    private ScaleAnimation scaleAnim;
    private PopupWindow popupwindow;
    private final Context context;
    private final String loadingText;

    public LoadingImageCircle(Context context, String loadingText) {
        this.layoutinflater = LayoutInflater.from(context);
        this.context = context;
        this.loadingText = loadingText;
    }

    /**
     * One full turn around the view's centre every 2000 ms, repeating forever at constant speed;
     * rebuilt on every show().
     */
    public void initAnima() {
        rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(2000);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * 是否正在显示
     *
     * @return boolean
     */
    public boolean isShowing() {
        return popupwindow != null && popupwindow.isShowing();
    }

    public void show() {
        // Closes a popup left by an earlier show() so two never stack; its reference is then
        // replaced below.
        dismiss();
        initAnima();
        layout_2 = (RelativeLayout) layoutinflater.inflate(R.layout.loading, null);
        loading_view = layout_2.findViewById(R.id.loading_content_view);
        loading_view.setBackgroundResource(R.drawable.loading);
        loadingTextView = (TextView) layout_2.findViewById(R.id.loading_text);
        loadingTextView.setText(loadingText);
        layout_bg = (RelativeLayout) layout_2.findViewById(R.id.loading_bg);
        popupwindow = new PopupWindow(layout_2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The content view only anchors the popup; Gravity.CENTER with zero offsets places the
        // MATCH_PARENT popup over it.
        View parent = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        popupwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        loading_view.startAnimation(rotateAnim);
    }

    public void dismiss() {
        if (popupwindow != null && popupwindow.isShowing()) {
            // This branch runs only once show() has set popupwindow, and show() assigns layout_bg
            // before that.
            layout_bg.clearAnimation();
            loading_view.clearAnimation();
            try {
                popupwindow.dismiss();
            } catch (IllegalArgumentException e) {
                VLog.e("LoadingImageCircle", "popupwindow.dismiss() exception.");
            }
        }
    }
}
