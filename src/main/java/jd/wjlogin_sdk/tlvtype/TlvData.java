package jd.wjlogin_sdk.tlvtype;

/** Text value of reply TLV 53. */
public final class TlvData {
    private String value;

    public final void setValue(String value) {
        // Stays null until setValue; empty and null stay distinct here.
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
