package jd.video.data;

/**
 * One tracking line of an order: msgTime is epoch milliseconds as text.
 */
public class TrackInfoItem {
    private String msgTime;
    private String content;
    private String operator;

    /**
     * Text form: parse as a long before formatting it as a time.
     */
    public String getMsgTime() {
        return msgTime;
    }

    public String getContent() {
        return content;
    }

    public String getOperator() {
        return operator;
    }
}
