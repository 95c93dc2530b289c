/*
 * Keeps one int of seconds; getTimestamp and getValue return the same number.
 */
package jd.wjlogin_sdk.tlvtype;

/** Reply TLV 172: key lifetime in seconds. */
public final class TlvTimestamp {
    private int timestamp;

    public final void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public final int getTimestamp() {
        return timestamp;
    }

    /**
     * Widening keeps the sign: -1 becomes -1L, not 4294967295.
     */
    public final long getValue() {
        return timestamp;
    }
}
