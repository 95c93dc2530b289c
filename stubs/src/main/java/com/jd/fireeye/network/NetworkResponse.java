// Stand-in for the FireEye SDK's network answer (outside SDK, not in any registry).
package com.jd.fireeye.network;

public class NetworkResponse {
    public final int statusCode;
    public final String body;

    public NetworkResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
