/*
 * Holds a type byte and an int named ip, both zero until set; an int with its top bit set reads
 * back negative.
 */
package jd.wjlogin_sdk.tlvtype;

/** Reply TLV 34: type and address. */
public final class TlvIdentity {
    private byte type;
    private int ip;

    public final void setType(byte type) {
        this.type = type;
    }

    public final byte getType() {
        return type;
    }

    public final void setIp(int ip) {
        this.ip = ip;
    }

    public final int getIp() {
        return ip;
    }
}
