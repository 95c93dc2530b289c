/*
 * Pairs an HTTP status code with a header map. Constructors without a status default to 200, and
 * the no-argument form also uses an empty immutable map.
 */
package com.jd.framework.network;

import java.util.Collections;
import java.util.Map;

public class JDNetworkResponse {
    public final int statusCode;
    public final Map<String, String> headers;

    public JDNetworkResponse(int statusCode, Map<String, String> headers) {
        this.statusCode = statusCode;
        // The map is stored by reference; callers that keep mutating it change this response's
        // headers.
        this.headers = headers;
    }

    public JDNetworkResponse() {
        this(200, Collections.<String, String>emptyMap());
    }

    public JDNetworkResponse(Map<String, String> headers) {
        this(200, headers);
    }
}
