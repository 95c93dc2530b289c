/*
 * Serializable container for the combined activate-and-bind response. It groups activation data,
 * binding data and user token data as three nested objects, each null until its setter is called.
 */
package com.jd.smart.commonlib.model;

import java.io.Serializable;

/**
 * 功能描述：激活授权绑定接口、提交授权绑定信息接口
 * 返回参数
 */
public class ActiveAndBindResult implements Serializable{

    private ActiveResult activate;
    private BindModel bind;
    private AuthModel auth;

    public ActiveResult getActivate() {
        return activate;
    }

    public void setActivate(ActiveResult activate) {
        this.activate = activate;
    }

    public BindModel getBind() {
        return bind;
    }

    public void setBind(BindModel bind) {
        this.bind = bind;
    }

    public AuthModel getAuth() {
        return auth;
    }

    public void setAuth(AuthModel auth) {
        this.auth = auth;
    }



}
