/*
 * Process-wide holder for one request's parameters. setRequestInfo stores all eight fields
 * together, getRequestInfo formats them as one "Name=value" string, and initRequestInfo blanks
 * them.
 */
package jd.video.util;

public class RequestInfo {
    private String mUrl;
    private String mEncodePin;
    private String mUserPin;
    private String mKey;
    private String mRam;
    private String mA2;
    private String mSkuid;
    private String mFrom;

    private static RequestInfo instance = null;
    /**
     * Lazy creation with a null check repeated under the class lock.
     */
    public static RequestInfo getInstance() {
        if (instance == null) {
            synchronized (RequestInfo.class) {
                if (instance == null) {
                    instance = new RequestInfo();
                }
            }
        }
        return instance;
    }

    public void setRequestInfo(String url, String key, String ram, String encodePin, String userPin, String a2, String skuid, String from) {
        this.mUrl = url;
        this.mKey = key;
        this.mRam = ram;
        this.mEncodePin = encodePin;
        this.mUserPin = userPin;
        this.mA2 = a2;
        this.mSkuid = skuid;
        this.mFrom = from;

    }
    public String getRequestInfo(){
        // Before any set or init call, each field prints as "null"; after initRequestInfo the
        // values are empty, as in "Url= Key= ...".
        return "Url=" + mUrl + " Key=" + mKey + " Ram=" + mRam + " userPin=" + mUserPin + " encodePin=" + mEncodePin + " A2=" + mA2 + " skuid=" + mSkuid + " from=" + mFrom;
    }
    /**
     * Resets every field to an empty string rather than null.
     */
    public void initRequestInfo(){
        this.mUrl = "";
        this.mKey = "";
        this.mRam = "";
        this.mEncodePin = "";
        this.mUserPin = "";
        this.mA2 = "";
        this.mSkuid = "";
        this.mFrom = "";
    }
}
