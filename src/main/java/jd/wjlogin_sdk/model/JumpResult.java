package jd.wjlogin_sdk.model;

/** Token and URL a failed reply points to. */
public class JumpResult {
    /**
     * Both fields are null until set, and the setters accept null.
     */
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
