/*
 * Holds two signed 16-bit counts, both zero until set; a wire value above 32767 reads back
 * negative unless masked with 0xFFFF.
 */
package jd.wjlogin_sdk.tlvtype;

/** Reply TLV 114: two counts. */
public final class TlvCounter {
    private short firstCount;
    private short secondCount;

    public final void setFirstCount(short firstCount) {
        this.firstCount = firstCount;
    }

    public final short getFirstCount() {
        return firstCount;
    }

    public final void setSecondCount(short secondCount) {
        this.secondCount = secondCount;
    }

    public final short getSecondCount() {
        return secondCount;
    }
}
