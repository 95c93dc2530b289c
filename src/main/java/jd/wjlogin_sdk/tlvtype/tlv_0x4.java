package jd.wjlogin_sdk.tlvtype;

/** Request TLV 4: hex version and hex guid, written raw (52 bytes together). */
public final class tlv_0x4 {
    private final String strHexVer;
    private final String strHexGuid;

    /**
     * Nothing checks the 52-byte total; strings of other lengths are kept as given.
     */
    public tlv_0x4(String strHexVer, String strHexGuid) {
        this.strHexVer = strHexVer;
        this.strHexGuid = strHexGuid;
    }

    public final String getStrHexVer() {
        return strHexVer;
    }

    public final String getstrHexGuid() {
        return strHexGuid;
    }
}
