/*
 * Declares a log tag and an empty default string, and has no methods.
 */
package com.jd.smart.commonlib.auth;

public class AuthManager {
    private static String TAG = AuthManager.class.getSimpleName();
    private static String defaultAuth = "";
}
