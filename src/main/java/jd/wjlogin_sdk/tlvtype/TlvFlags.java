/*
 * Gathers six fields of one reply TLV: four texts, an int flag and one reserved byte. The texts
 * start null and the numbers zero until their setters run. Nothing ties the fields together or
 * checks their values, so a missing field can't be told from an empty or zero one.
 */
package jd.wjlogin_sdk.tlvtype;

/** Reply TLV 29. */
public final class TlvFlags {
    private String id;
    private int flag;
    private String terminal;
    private String platform;
    private String extension;
    /**
     * A Java byte is signed, so a reserved value of 0xFF reads back as -1; mask it with 0xFF to
     * get 255.
     */
    private byte reserved;

    public final void setId(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final int getFlag() {
        return flag;
    }

    public final void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public final String getTerminal() {
        return terminal;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final String getPlatform() {
        return platform;
    }

    public final void setExtension(String extension) {
        this.extension = extension;
    }

    public final String getExtension() {
        return extension;
    }

    public final void setReserved(byte reserved) {
        this.reserved = reserved;
    }

    public final byte getReserved() {
        return reserved;
    }
}
