package jd.wjlogin_sdk.net;

/** Builder of an HttpRequest. */
public final class HttpRequest2 {
    /**
     * Every setter writes into this one object and build() returns it. Setting after build()
     * changes the built request, and repeated build() calls return the same request.
     */
    private final HttpRequest request = new HttpRequest();

    public final HttpRequest2 setUrl(String url) {
        request.url = url;
        return this;
    }

    public final HttpRequest2 setTimeout(int timeout) {
        request.timeout = timeout;
        return this;
    }

    public final HttpRequest2 setBody(byte[] body) {
        request.body = body;
        return this;
    }

    public final HttpRequest2 setRetryCount(int count) {
        request.retryCount = count;
        return this;
    }

    public final HttpRequest2 setEncrypt(boolean encrypt) {
        request.encrypt = encrypt;
        return this;
    }

    public final HttpRequest2 setMode(int mode) {
        request.mode = mode;
        return this;
    }

    public final HttpRequest build() {
        return request;
    }
}
