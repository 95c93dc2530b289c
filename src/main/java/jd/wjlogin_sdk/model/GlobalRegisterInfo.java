/*
 * Read-only registration holder with getters only: regType is an int that defaults to 0, and the
 * five strings default to null.
 */
package jd.wjlogin_sdk.model;

/** Global registration details. */
public class GlobalRegisterInfo {
    private int regType;
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    private String reserve;

    public int getRegType() {
        return regType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReserve() {
        return reserve;
    }
}
