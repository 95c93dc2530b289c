package jd.wjlogin_sdk.tlvtype;

/** Text value of reply TLV 134. */
public final class TlvToken {
    private String value;

    public final void setValue(String value) {
        // Null until set; the text is stored exactly as passed.
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
