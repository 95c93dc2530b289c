/*
 * VolleyError subclass that forwards message, cause and downgrade flag unchanged.
 */
package com.android.volley;

public class IpError extends VolleyError {

    public IpError(String msg, Throwable cause, boolean isDowngradeError) {
        super(cause, msg, isDowngradeError);
    }
}
