/*
 * Applies a single colour span, foreground or background, to a range of a string and shows the
 * result in a TextView. It works through one lazily created shared instance that keeps the most
 * recently built text in its public style field.
 */
package jd.video.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 匹配并变色(针对TextView的部分内容是否要显示不同的颜色)
 *
 */
public class UpdateTextViewColor {

    public static UpdateTextViewColor instance;

    public SpannableStringBuilder style;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and is checked
     * again inside so that only one instance is created.
     */
    public static UpdateTextViewColor getInstance() {
        if (instance == null) {
            synchronized (UpdateTextViewColor.class) {
                if (instance == null) {
                    instance = new UpdateTextViewColor();
                }
            }
        }
        return instance;
    }

    private UpdateTextViewColor() {
    }

    public boolean setMatchRule(String sourceStr, String subStr) {

        // An empty subStr matches any source, because indexOf returns 0 for it.
        return sourceStr.indexOf(subStr) != -1;
    }

    /**
     * start is inclusive and end is exclusive. An out-of-range index makes setSpan throw. Each
     * call replaces style, so only the latest text is kept.
     */
    public void setForeColor(String str, int start, int end, int color, TextView txtView) {
        style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(style);
    }

    public void setBackgroundColor(String str, int start, int end, int color, TextView txtView) {
        style = new SpannableStringBuilder(str);
        style.setSpan(new BackgroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(style);
    }

}
