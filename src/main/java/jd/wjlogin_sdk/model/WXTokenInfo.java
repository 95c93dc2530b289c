/*
 * Holds one code; getCode returns it as stored, null if unset.
 */
package jd.wjlogin_sdk.model;

/** WeChat sign-in code. */
public class WXTokenInfo {
    private String code;

    public String getCode() {
        return code;
    }
}
