/*
 * Wraps an HTTPS failure cause and message as a VolleyError, always passing false as the third
 * flag.
 */
package com.android.volley;

public class HttpsError extends VolleyError {
    public HttpsError(Throwable cause, String errorinfo) {
        super(cause, errorinfo, false);
    }

}
