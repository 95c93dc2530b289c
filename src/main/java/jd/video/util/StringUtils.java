package jd.video.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * String helpers of the screens: blank checks, URL encoding, GET urls from parameters and price
 * text with a part in another size.
 */
public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /** True when the string has a character other than whitespace. */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** The string URL-encoded as UTF-8; "" for null. */
    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+", not "%20".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this branch is never reached.
            return str;
        }
    }

    /**
     * The url with the object's entries appended as "k=v" pairs after "?" (or "&" when the url has
     * a query already). Values are taken as they are: callers encode them first.
     */
    public static String setupGetUrlString(String url, JSONObject params) {
        // Null or empty params return the url untouched, even a null url.
        if (params == null || params.length() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // Example: "a?x=1" with {y:2} gives "a?x=1&y=2"; "a" gives "a?y=2".
        char separator = sb.indexOf("?") < 0 ? '?' : '&';
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt gives JSONObject.NULL for a JSON null, which is appended as "null".
            sb.append(separator).append(key).append('=').append(params.opt(key));
            separator = '&';
        }
        return sb.toString();
    }

    /** The text with the characters from start (inclusive) to end (exclusive) drawn at sizePx pixels. */
    public static SpannableString getSizeString(String text, int sizePx, int start, int end) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // An end past the text is clamped. Example: "ab12" with start 2, end 99 sizes "12"; start
        // < 0, start >= end or empty text leave it unstyled.
        int to = Math.min(end, span.length());
        if (!TextUtils.isEmpty(text) && start >= 0 && start < to) {
            span.setSpan(new AbsoluteSizeSpan(sizePx), start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
