package com.jd.smartservicetwo;

/**
 * 登录结果回调
 */
interface LoginCallBack {
    void loginResult(String result);
    void exitLoginResult(String result);
}
