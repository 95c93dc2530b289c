/*
 * Serializable token record from the activate-and-bind response. The access token, refresh token
 * and token type getters turn a null field into an empty string, so callers can use them without
 * null checks.
 */
package com.jd.smart.commonlib.model;

import java.io.Serializable;

/**
 * 功能描述：激活授权绑定接口 请求授权用户Token
 */

public class AuthModel implements Serializable {

    private String access_token;
    private String refresh_token;
    /**
     * Primitive long, so it reads 0 when never set instead of null.
     */
    private long expire_in;
    private String token_type;
    private String user_id;

    public String getAccess_token() {
        if(access_token==null){
            return "";
        }
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        if(refresh_token==null){
            return "";
        }
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public String getToken_type() {
        if(token_type==null){
            return "";
        }
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * Unlike the other string getters, this one returns null when unset, and the class offers no
     * setter for user_id.
     */
    public String getUser_id() {
        return user_id;
    }
}
