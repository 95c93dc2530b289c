/*
 * Plain mutable record of one app that shares its login: a key, a login name, a phone, a nickname
 * and an icon URL. Each setter stores its argument as is, including null or empty text, and each
 * getter returns it unchanged. Nothing links the five fields, so whoever fills the record must
 * take all five from the same entry.
 */
package jd.wjlogin_sdk.model;

/** One app sharing its login (five texts of reply TLV 120). */
public class ShareAppsInfo {
    private String key;
    private String loginName;
    private String phone;
    private String nickName;
    private String iconUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
