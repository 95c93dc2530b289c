package jd.wjlogin_sdk.tlvtype;

/** Text value of reply TLV 49. */
public final class TlvRecord {
    private String value;

    public final void setValue(String value) {
        // Null until setValue runs; each call replaces the earlier text.
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
