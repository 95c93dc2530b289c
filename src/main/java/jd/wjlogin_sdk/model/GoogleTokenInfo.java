/*
 * Holds eight Google sign-in strings behind getters only. With no setters or constructor here,
 * each field stays null unless it is set by other means.
 */
package jd.wjlogin_sdk.model;

/** Google sign-in token. */
public class GoogleTokenInfo {
    private String appid;
    private String idToken;
    private String accessToken;
    private String userId;
    private String fullName;
    private String givenName;
    private String familyName;
    private String email;

    public String getAppid() {
        return appid;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }
}
