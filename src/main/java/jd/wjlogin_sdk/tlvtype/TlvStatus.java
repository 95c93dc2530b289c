/*
 * Holds two ints from one reply, both zero until set, so an absent value can't be told from a real
 * zero.
 */
package jd.wjlogin_sdk.tlvtype;

/** Reply TLV 14: two ints. */
public final class TlvStatus {
    private int primary;
    private int secondary;

    public final void setPrimary(int primary) {
        this.primary = primary;
    }

    public final int getPrimary() {
        return primary;
    }

    public final void setSecondary(int secondary) {
        this.secondary = secondary;
    }

    public final int getSecondary() {
        return secondary;
    }
}
