package jd.video.net.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley text request of the older screens that carries extra headers (e.g. a Referer).
 */
public class VolleyRequest extends StringRequest {

    private final Map<String, String> mHeaders = new HashMap<>();

    public VolleyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addHeader(String name, String value) {
        // A second value for the same name replaces the first.
        mHeaders.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        // This replaces Volley's default empty header map, so only headers added through addHeader
        // are sent.
        return mHeaders;
    }
}
