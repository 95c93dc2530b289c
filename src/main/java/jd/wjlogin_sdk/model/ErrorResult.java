package jd.wjlogin_sdk.model;

/** A request that got no usable reply: local error code and message. */
public class ErrorResult {
    private int errorCode;
    private String errorMsg;
    private Exception exception;

    /**
     * Has no setters, so a result keeps the values it was built with. The exception may be null.
     */
    public ErrorResult(int errorCode, String errorMsg, Exception exception) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.exception = exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Exception getException() {
        return exception;
    }
}
