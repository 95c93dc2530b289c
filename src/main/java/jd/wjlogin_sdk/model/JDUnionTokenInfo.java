/*
 * Holds one code; getCode returns it as stored, null if never assigned.
 */
package jd.wjlogin_sdk.model;

/** Union sign-in code. */
public class JDUnionTokenInfo {
    private String code;

    public String getCode() {
        return code;
    }
}
