/*
 * Read-only holder for five sign-in texts: app id, token, token secret, user name and user id.
 * Each getter returns its field unchanged, null if never assigned.
 */
package jd.wjlogin_sdk.model;

/** Twitter sign-in token. */
public class TwitterTokenInfo {
    private String appid;
    private String accessToken;
    private String accessTokenSecret;
    private String userName;
    private String userID;

    public String getAppid() {
        return appid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenSecret() {
        return accessTokenSecret;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userID;
    }
}
