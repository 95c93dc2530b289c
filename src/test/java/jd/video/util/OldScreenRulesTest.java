/*
 * Unit tests of three helpers used by the older screens: ParabolaAlgorithm's curve through three
 * points, TextHighlighter's colouring of a range, and InputState's key throttle. Each test calls
 * its helper directly, with no server or screen.
 */
package jd.video.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the older screens rest on: the add-to-cart arc, keyword colouring, grid key throttle. */
@RunWith(RobolectricTestRunner.class)
public class OldScreenRulesTest {

    @Test
    public void cartArcPassesThroughItsThreePoints() {
        // calculate returns a, b and c of y = ax² + bx + c; each input point must lie on that
        // curve within 0.01.
        float[][] points = {{0, 0}, {260, 240}, {320, 220}};
        float[] abc = ParabolaAlgorithm.calculate(points);
        for (float[] p : points) {
            assertEquals(p[1], abc[0] * p[0] * p[0] + abc[1] * p[0] + abc[2], 0.01f);
        }
    }

    @Test
    public void onlyTheKeywordIsColoured() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        String text = "如何查看订单";
        String keyword = "订单";
        // canHighlight is true when the text contains the keyword, and a null keyword makes
        // containsKeyword return false rather than throw.
        assertEquals(true, TextHighlighter.getInstance().canHighlight(text, keyword));
        assertEquals(false, TextHighlighter.getInstance().containsKeyword(text, null));
        // highlight takes a start and an exclusive end. The keyword begins at index 4 of the
        // six-character text, so the single span runs from 4 to 6.
        int start = text.indexOf(keyword);
        TextHighlighter.getInstance().highlight(text, start, start + keyword.length(), Color.YELLOW, view);
        Spanned shown = (Spanned) view.getText();
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.YELLOW, spans[0].getForegroundColor());
        assertEquals(4, shown.getSpanStart(spans[0]));
        assertEquals(6, shown.getSpanEnd(spans[0]));
    }

    @Test
    public void verticalKeyRepeatedWithinTheIntervalIsDropped() {
        // With a 200 ms interval the first reading is 2 and an immediate second reading is 0,
        // after which the key counts as held.
        InputState.setKeyInterval(200);
        assertEquals(2, InputState.getState());
        assertEquals(0, InputState.getState());
        assertEquals(true, InputState.isKeyHeld());
    }
}
