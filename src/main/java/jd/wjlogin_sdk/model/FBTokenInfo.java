/*
 * Read-only token holder: it declares getters but no setters or constructor, so an instance made
 * with new keeps null strings and zero dates.
 */
package jd.wjlogin_sdk.model;

/** Facebook sign-in token. */
public class FBTokenInfo {
    private String appid;
    private String declinedPermissions;
    /**
     * The expiration and refresh dates are plain ints, and nothing here converts or checks them.
     */
    private int expirationDate;
    private String permissions;
    private int refreshDate;
    private String token;
    private String userid;

    public String getAppid() {
        return appid;
    }

    public String getDeclinedPermissions() {
        return declinedPermissions;
    }

    public int getExpirationDate() {
        return expirationDate;
    }

    public String getPermissions() {
        return permissions;
    }

    public int getRefreshDate() {
        return refreshDate;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }
}
