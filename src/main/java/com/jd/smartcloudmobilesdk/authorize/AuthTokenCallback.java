/*
 * Listener for the code-to-token exchange, with one method for each outcome.
 */
package com.jd.smartcloudmobilesdk.authorize;

/**
 * 授权回调：授权码换取的令牌，或失败时的原始响应
 */
public interface AuthTokenCallback {
    void onSuccess(AuthToken authToken);

    void onFailure(String response);
}
