package jd.wjlogin_sdk.model;

/** A reply with a non-zero reply code: the code, the server's message and where to go next. */
public class FailResult {
    /**
     * A byte, so codes above 127 read back negative: 0xC8 reads as -56.
     */
    private byte replyCode;
    private String message;
    /**
     * Null until setJumpResult is called.
     */
    private JumpResult jumpResult;

    public byte getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(byte replyCode) {
        this.replyCode = replyCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JumpResult getJumpResult() {
        return jumpResult;
    }

    public void setJumpResult(JumpResult jumpResult) {
        this.jumpResult = jumpResult;
    }
}
