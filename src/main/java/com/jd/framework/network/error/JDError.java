package com.jd.framework.network.error;

/**
 * A failed request: transport failure, HTTP status of 400 or more, or a body that does not parse.
 */
public class JDError extends Exception {

    private final String url;
    /**
     * The queue uses 200 here for a body that failed to parse.
     */
    private final int statusCode;
    private final boolean downgradeError;

    /**
     * cause is null for an HTTP status or a local file check, and set for a parse failure.
     */
    public JDError(String message, Throwable cause, String url, int statusCode, boolean downgradeError) {
        super(message, cause);
        this.url = url;
        this.statusCode = statusCode;
        this.downgradeError = downgradeError;
    }

    /** True when the answer came from the cache because the network failed. */
    public boolean isDowngradeError() {
        return downgradeError;
    }

    public String getUrl() {
        return url;
    }

    /** The HTTP status, 0 when no answer arrived. */
    public int getStatusCode() {
        return statusCode;
    }
}
