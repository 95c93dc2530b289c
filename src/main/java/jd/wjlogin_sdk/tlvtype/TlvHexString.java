/*
 * Holds one text value as stored, null until setValue runs; nothing decodes it.
 */
package jd.wjlogin_sdk.tlvtype;

/** Text value of reply TLV 16. */
public final class TlvHexString {
    private String value;

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
