/*
 * Wraps the failure of an HttpRequest with an error code, the causing exception and, when one
 * arrived, the HttpResponse.
 */
package com.jd.lib.devkit.network;

/**
 * A failed HttpRequest. Error codes: 4 transport or HTTP failure, 2 verify code required.
 */
public class HttpError extends Exception {

    private Exception exception;
    private int errorCode;
    private String validDataErrorCode;
    private HttpResponse httpResponse;

    public HttpError() {
    }

    /**
     * Message and cause are both taken from e, so e must not be null; the no-argument constructor
     * leaves errorCode at 0 and exception null.
     */
    public HttpError(Exception e) {
        super(e.getMessage(), e);
        this.exception = e;
    }

    public Exception getException() {
        return exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setValidDataErrorCode(String validDataErrorCode) {
        this.validDataErrorCode = validDataErrorCode;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }
}
