package jd.wjlogin_sdk.tlvtype;

/** Text value of reply TLV 132. */
public final class TlvLabel {
    private String value;

    public final void setValue(String value) {
        // Null until setValue; the last value set replaces any earlier one.
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
