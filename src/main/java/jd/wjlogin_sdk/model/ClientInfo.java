/*
 * Mutable bean of fourteen app and device fields, each with a plain getter and setter. No setter
 * checks its input, so nulls and empty strings are stored as given, and the string fields stay
 * null until set.
 */
package jd.wjlogin_sdk.model;

/** The app as the login packets describe it. */
public class ClientInfo {
    /**
     * Held as a short, so only values from -32768 to 32767 fit. A caller with an int must cast,
     * which keeps the low 16 bits: 70000 becomes 4464.
     */
    private short dwAppID;
    /**
     * A plain int that reads 0 until setDwGetSig is called.
     */
    private int dwGetSig;
    private String clientType;
    private String appName;
    private String uuid;
    private String area;
    private String osVer;
    private String screen;
    private String partner;
    private String unionId;
    private String subunionId;
    /**
     * deviceName, deviceBrand and deviceModel are independent strings, and nothing here keeps them
     * consistent with one another.
     */
    private String deviceName;
    private String deviceBrand;
    private String deviceModel;

    public short getDwAppID() {
        return dwAppID;
    }

    public void setDwAppID(short dwAppID) {
        this.dwAppID = dwAppID;
    }

    public int getDwGetSig() {
        return dwGetSig;
    }

    public void setDwGetSig(int dwGetSig) {
        this.dwGetSig = dwGetSig;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getSubunionId() {
        return subunionId;
    }

    public void setSubunionId(String subunionId) {
        this.subunionId = subunionId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
