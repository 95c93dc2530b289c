package com.jd.smartcloudmobilesdk.authorize;

/**
 * 授权令牌 (the JSON result of codeExchangeToken, read by Gson; names are the wire keys)
 */
public class AuthToken {
    /**
     * Gson fills these by field name. A key missing from the answer leaves null, or 0 for
     * expires_in.
     */
    private String access_token;
    private String refresh_token;
    private long expires_in;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getToken_type() {
        return token_type;
    }
}
