/*
 * Holds one device entry reported by a scan, filled by Gson from the scan command's JSON, with the
 * raw entry text kept alongside. The two gateway flows read feedid, devtype, productuuid and
 * parentmac to decide which entries to keep or bind. Implements Serializable, so it can be written
 * out as a whole.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.Serializable;

public class GatewayScanDevice implements Serializable {
    private int version;
    private String mac;
    private String ip;
    private int port;
    /**
     * May be empty for sub-devices. The batch-activation filter keeps such an entry without a
     * server match, as long as its parent mac fits.
     */
    private String feedid;
    private String productuuid;
    private String devkey;
    private int lancon;
    private int trantype;
    private String CID;
    private String firmwareVersion;
    private String modelCode;
    private int state;
    /**
     * The physical scan compares this against 2 to pick sub-device candidates.
     */
    private int devtype;
    private int protocol;
    /**
     * Compared with the gateway's scanned mac, so only sub-devices attached to that gateway are
     * kept.
     */
    private String parentmac;
    /**
     * In the QR flow, its app_rand is set to the random value sent with the scan command.
     */
    private GatewayDeviceIdt d_idt;
    private String devAuthValue;
    /**
     * Raw JSON text of this entry as returned by the scan command. The QR flow fills it by index
     * from the same array Gson parsed.
     */
    private String original;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public void setProductuuid(String productuuid) {
        this.productuuid = productuuid;
    }

    public String getDevkey() {
        return devkey;
    }

    public void setDevkey(String devkey) {
        this.devkey = devkey;
    }

    public int getLancon() {
        return lancon;
    }

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public int getTrantype() {
        return trantype;
    }

    public void setTrantype(int trantype) {
        this.trantype = trantype;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getParentmac() {
        return parentmac;
    }

    public void setParentmac(String parentmac) {
        this.parentmac = parentmac;
    }

    public GatewayDeviceIdt getD_idt() {
        return d_idt;
    }

    public void setD_idt(GatewayDeviceIdt d_idt) {
        this.d_idt = d_idt;
    }

    public String getDevAuthValue() {
        return devAuthValue;
    }

    public void setDevAuthValue(String devAuthValue) {
        this.devAuthValue = devAuthValue;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GatewayScanDevice) {
            // Equality is by mac alone, so two entries for the same device compare equal. hashCode
            // is derived from mac to match.
            String otherMac = ((GatewayScanDevice) obj).mac;
            return mac == null ? otherMac == null : mac.equals(otherMac);
        }
        // Any other type falls back to reference identity, which is false for it and for null.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null mac hashes to 0, matching equals, where two null-mac devices are equal. setMac
        // changes the hash, so a device's mac should not change while it sits in a hashed
        // collection; the QR flow's activeBindDevice does call setMac on the scanned device.
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public String toString() {
        // Lists every field, including devkey, devAuthValue and the full raw original text.
        return "GatewayScanDevice{" +
                "version=" + version +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", feedid='" + feedid + '\'' +
                ", productuuid='" + productuuid + '\'' +
                ", devkey='" + devkey + '\'' +
                ", lancon=" + lancon +
                ", trantype=" + trantype +
                ", CID='" + CID + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", state=" + state +
                ", devtype=" + devtype +
                ", protocol=" + protocol +
                ", parentmac='" + parentmac + '\'' +
                ", d_idt=" + d_idt +
                ", devAuthValue='" + devAuthValue + '\'' +
                ", original='" + original + '\'' +
                '}';
    }
}
