/*
 * Single-method listener for the result of the authorize page.
 */
package com.jd.smartcloudmobilesdk.authorize;

/**
 * 授权回调：授权网页返回的授权码与透传参数
 */
public interface AuthorizeCallback {
    void onResponse(String code, String state);
}
