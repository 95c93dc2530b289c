/*
 * -101 gets its own message; every other code, including zero, gets the shared default.
 */
package jd.wjlogin_sdk.util;

/** Messages for local failure codes. */
public final class LanguageToast {
    public static String getToast(int code) {
        switch (code) {
            case -101:
                return "网络连接失败，请检查网络";
            default:
                return "服务异常，请稍后重试";
        }
    }
}
