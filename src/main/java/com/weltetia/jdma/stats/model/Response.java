package com.weltetia.jdma.stats.model;

/** The report server's answer: HTTP code and body. */
public class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        // Only 200 counts as success, so other 2xx codes are refusals too.
        return code == 200;
    }
}
