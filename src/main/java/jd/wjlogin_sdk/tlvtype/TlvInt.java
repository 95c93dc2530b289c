package jd.wjlogin_sdk.tlvtype;

/** Int value of reply TLV 21. */
public final class TlvInt {
    /**
     * Unset reads as 0, the same as a real zero.
     */
    private int value;

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
