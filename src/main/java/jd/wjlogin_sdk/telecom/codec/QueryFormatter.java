package jd.wjlogin_sdk.telecom.codec;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public final class QueryFormatter {

    /**
     * Turns a flat JSON object into "k1=v1&k2=v2" in JSONObject key order, which is not guaranteed
     * to be insertion order. With urlEncoder each value is URL-encoded in charset. Returns "" on
     * empty input or a parse error.
     */
    public static String jsonToQuery(String json, boolean urlEncoder, String charset) {
        if (!StringUtil.isEmpty(json)) {
            try {
                StringBuffer sb = new StringBuffer();
                JSONObject jsonobj = new JSONObject(json);
                Log.d("chinatelecom formatUtil", " jsonobj = " + jsonobj);
                clearBlankValues(jsonobj);
                Iterator<String> keys = jsonobj.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    String v = jsonobj.optString(k);
                    if (urlEncoder) {
                        v = URLEncoder.encode(v, charset);
                    }
                    sb.append("&").append(k).append("=").append(v);
                }
                // Drops the leading '&'. An empty object gives sb.substring(1, 0), which throws
                // and so ends in "".
                return sb.substring(1, sb.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Only entries whose key is empty are touched. Values are not checked.
     */
    private static void clearBlankValues(JSONObject json) {
        try {

            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                String k = keys.next();
                if (StringUtil.isEmpty(k)) {
                    json.put(k, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
