/*
 * VolleyError that passes the URL where other subclasses pass a message.
 */
package com.android.volley;

public class JsonExceptionError extends VolleyError {

    public JsonExceptionError(String url, Throwable cause, boolean isDowngradeError) {
        super(cause, url, isDowngradeError);
    }

}
