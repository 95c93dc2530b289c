/*
 * Pairs an access token with an openid; each getter returns its field unchanged, null if unset.
 */
package jd.wjlogin_sdk.model;

/** QQ sign-in token. */
public class QQTokenInfo {
    private String accessToken;
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
