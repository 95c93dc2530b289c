/*
 * Gives views a shared focus effect: on gaining focus a view is brought to the front and scaled to
 * 1.1 over 100 ms, and on losing focus it is brought to the front again and scaled back to 1.0.
 * Hover entry requests focus, so a pointer passing over a view triggers the same effect. When a
 * caller supplies its own focus listener, it is wrapped so the scale effect runs first and the
 * caller's callback second. gridItemSelected moves the same zoom from an AdapterView's old
 * selection to its new one.
 */
package jd.video.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class AnimationUtils {

    private static View.OnFocusChangeListener sFocusChangeListener = AnimationUtils::commonScaleAnimator;

    /**
     * Returns false so the hover event is not consumed and the view's own hover handling still
     * runs.
     */
    private static View.OnHoverListener sHoverListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            v.requestFocus();
        }
        return false;
    };

    public static void setCommonFocusAndHoverChange(View view) {
        setCommonFocusAndHoverChange(view, null);
    }

    public static void setCommonFocusAndHoverChange(View view, View.OnFocusChangeListener listener) {
        if (listener != null) {
            view.setOnFocusChangeListener(new OnFocusChangeListener(listener));
        } else {
            view.setOnFocusChangeListener(sFocusChangeListener);
        }
        setCommonHoverChanged(view);
    }

    public static void setCommonHoverChanged(View v) {
        // Without focusable-in-touch-mode, the hover listener's requestFocus would not take focus
        // while the device is in touch mode.
        v.setFocusableInTouchMode(true);
        v.setOnHoverListener(sHoverListener);
    }

    public static void commonScaleAnimator(View view, boolean zoom) {
        commonScaleAnimator(view, zoom, true);
    }

    public static void commonScaleAnimator(View view, boolean zoom, boolean bringToFront) {
        if (view == null) {
            return;
        }
        if (bringToFront) {
            view.bringToFront();
        }
        float scale = zoom ? 1.1f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(100)
                .start();
    }

    public static void gridItemSelected(AdapterView adapterView, int position) {
        // Shrinks the current item without reordering it; a null selected view is ignored by
        // commonScaleAnimator.
        commonScaleAnimator(adapterView.getSelectedView(), false, false);

        // The selection change and the zoom of the new item are posted in two steps so that
        // getSelectedView is read after the new selection has been processed.
        adapterView.post(() -> {
            adapterView.setSelection(position);
            adapterView.post(() -> commonScaleAnimator(adapterView.getSelectedView(), true, false));
        });
    }

    private static class OnFocusChangeListener implements View.OnFocusChangeListener {
        private final View.OnFocusChangeListener listener;

        OnFocusChangeListener(View.OnFocusChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            sFocusChangeListener.onFocusChange(v, hasFocus);
            if (listener != null) {
                listener.onFocusChange(v, hasFocus);
            }

        }
    }
}
