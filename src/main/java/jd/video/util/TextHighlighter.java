package jd.video.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Shows a text in a TextView with the characters start (inclusive) to end (exclusive) in a colour.
 */
public class TextHighlighter {

    private static TextHighlighter instance;

    private TextHighlighter() {
    }

    public static synchronized TextHighlighter getInstance() {
        if (instance == null) {
            instance = new TextHighlighter();
        }
        return instance;
    }

    /** True when both are set and keyword occurs in text. */
    public boolean containsKeyword(String text, String keyword) {
        // An empty keyword is contained in any non-null text.
        return text != null && keyword != null && text.contains(keyword);
    }

    public boolean canHighlight(String text, String keyword) {
        return containsKeyword(text, keyword);
    }

    public void highlight(String text, int start, int end, int color, TextView view) {
        SpannableString styled = new SpannableString(text);
        // Needs 0 <= start <= end <= text.length(); otherwise setSpan throws
        // IndexOutOfBoundsException.
        styled.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(styled);
    }
}
