/*
 * Holds two signed 16-bit numbers and two texts from one reply; each stays zero or null until its
 * setter runs, so an absent value looks like a real zero. Despite the host names, the class
 * comment treats the texts as a message pair, and getFirst and getSecond expose the same two
 * fields.
 */
package jd.wjlogin_sdk.tlvtype;

/** Reply TLV 3: two ports and two texts (the error message pair). */
public final class TlvAddressPair {
    /**
     * A short is signed: a wire value of 65535 is stored as -1, so use getFirstPort() & 0xFFFF to
     * get 0 to 65535.
     */
    private short firstPort;
    private short secondPort;
    private String firstHost;
    private String secondHost;

    public final void setFirstPort(short firstPort) {
        this.firstPort = firstPort;
    }

    public final short getFirstPort() {
        return firstPort;
    }

    public final void setSecondPort(short secondPort) {
        this.secondPort = secondPort;
    }

    public final short getSecondPort() {
        return secondPort;
    }

    public final void setFirstHost(String firstHost) {
        this.firstHost = firstHost;
    }

    public final String getFirstHost() {
        return firstHost;
    }

    public final void setSecondHost(String secondHost) {
        this.secondHost = secondHost;
    }

    public final String getSecondHost() {
        return secondHost;
    }

    /**
     * Reads the same field as getFirstHost, so setFirstHost changes what both return.
     */
    public final String getFirst() {
        return firstHost;
    }

    public final String getSecond() {
        return secondHost;
    }
}
