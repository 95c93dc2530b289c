/*
 * Read-only holder for one account's sign-in values: an app id, an access token, a user id and
 * three profile texts. Each getter returns its field unchanged, null if never assigned; nothing
 * here checks that the fields belong to the same account.
 */
package jd.wjlogin_sdk.model;

/** Line sign-in token. */
public class LineTokenInfo {
    private String appid;
    private String accessToken;
    private String displayName;
    private String userId;
    private String statusMessage;
    private String pictureURL;

    public String getAppid() {
        return appid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getPictureURL() {
        return pictureURL;
    }
}
