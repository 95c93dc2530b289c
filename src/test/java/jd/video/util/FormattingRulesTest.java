/*
 * Unit tests of the date, span and url helpers in jd.video.util, run under Robolectric for the
 * Android text classes. No server or screen is involved: each test calls a static helper and
 * checks what it returns.
 */
package jd.video.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Calendar;

/** Session times of the flash sale, coupon day counts, price text and GET urls the screens build. */
@RunWith(RobolectricTestRunner.class)
public class FormattingRulesTest {

    @Test
    public void sessionTimeReadsServerAndLocaleDates() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, so the expected value holds only the
        // date, hour and minute that are set.
        c.clear();
        c.set(2024, Calendar.MAY, 20, 10, 0);
        assertEquals(c.getTimeInMillis(), DateAndTime.getLongTime("2024-05-20 10:00"));
        // The same moment, written in the default locale's date format plus a time, must parse
        // too; text that is no date gives 0.
        String local = DateFormat.getDateInstance().format(c.getTime()) + " 10:00";
        assertEquals(c.getTimeInMillis(), DateAndTime.getLongTime(local));
        assertEquals(0, DateAndTime.getLongTime("soon"));
    }

    @Test
    public void couponDaysCountFromDates() throws Exception {
        // The two times are just under six days apart, yet the count is 5: a partial day does not
        // add one.
        assertEquals(5, (int) DateAndTime.getDaysBetween("2024-05-01 00:00:00", "2024-05-06 23:59:59"));
    }

    @Test
    public void priceSignIsDrawnInTheGivenSize() {
        // Arguments are the text, the size, then the span's start and end; only the sign at index
        // 0 is drawn at 28, with the span ending at 1.
        SpannableString price = StringUtils.getSizeString("¥99", 28, 0, 1);
        AbsoluteSizeSpan[] spans = price.getSpans(0, price.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(28, spans[0].getSize());
        assertEquals(1, price.getSpanEnd(spans[0]));
    }

    @Test
    public void getUrlAppendsParametersAfterTheRightSeparator() throws Exception {
        JSONObject params = new JSONObject().put("sku", "1").put("pin", "a%40b");
        // A url without a query gets "?", one that has a query gets "&", and values keep their
        // percent escapes without being encoded a second time.
        assertEquals("http://h/p?sku=1&pin=a%40b", StringUtils.setupGetUrlString("http://h/p", params));
        assertEquals("http://h/p?x=0&sku=1&pin=a%40b", StringUtils.setupGetUrlString("http://h/p?x=0", params));
    }
}
