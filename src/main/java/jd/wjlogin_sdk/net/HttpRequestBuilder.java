/*
 * Fills one HttpRequest through chained setters, each writing a single field and returning the
 * builder so calls can be chained, and hands that request out from build().
 */
package jd.wjlogin_sdk.net;

/** Builder of an HttpRequest. */
public final class HttpRequestBuilder {
    private final HttpRequest request = new HttpRequest();

    public final HttpRequestBuilder setUrl(String url) {
        request.url = url;
        return this;
    }

    public final HttpRequestBuilder setTimeout(int timeout) {
        request.timeout = timeout;
        return this;
    }

    public final HttpRequestBuilder setBody(byte[] body) {
        request.body = body;
        return this;
    }

    public final HttpRequestBuilder setRetryCount(int count) {
        request.retryCount = count;
        return this;
    }

    public final HttpRequestBuilder setEncrypt(boolean encrypt) {
        request.encrypt = encrypt;
        return this;
    }

    public final HttpRequestBuilder setMode(int mode) {
        request.mode = mode;
        return this;
    }

    /**
     * Returns the same instance on every call, so setters called after build() still change a
     * request already handed out.
     */
    public final HttpRequest build() {
        return request;
    }
}
