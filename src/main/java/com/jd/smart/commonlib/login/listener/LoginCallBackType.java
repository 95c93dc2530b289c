package com.jd.smart.commonlib.login.listener;

/**
 *
 * 功能描述 登录相关的回调类型
 */
@SuppressWarnings("unused")
public class LoginCallBackType
{
    /**
     * 登录结果
     */
    public static final String LOGIN_RESULT = "login_result";
    /**
     * 退出登录结果
     */
    public static final String EXIT_LOGIN_RESULT = "exit_login_result";
    /**
     * 获取扫码登录二维码结果
     */
    public static final String LOGIN_QR_CODE = "login_qr_code";
}
