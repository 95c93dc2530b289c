/*
 * Stores the array reference itself; later edits to it show through getData.
 */
package jd.wjlogin_sdk.tlvtype;

/** Bytes of reply TLV 171. */
public final class TlvSignature {

    private byte[] data;

    public final void setValue(byte[] value) {
        this.data = value;
    }

    public final byte[] getData() {
        return data;
    }
}
