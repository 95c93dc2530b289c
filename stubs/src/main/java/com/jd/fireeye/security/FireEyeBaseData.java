// Stand-in for the FireEye security SDK's base-data holder (outside SDK, not in any registry):
// only what JDApplication builds.
package com.jd.fireeye.security;

public class FireEyeBaseData {
    private final String partner;
    private final String deviceCode;
    private final String subunionId;
    private final String unionId;
    private final String installtionid;

    private FireEyeBaseData(TrackBaseDataBuilder b) {
        partner = b.partner;
        deviceCode = b.deviceCode;
        subunionId = b.subunionId;
        unionId = b.unionId;
        installtionid = b.installtionid;
    }

    String getPartner() { return partner; }
    String getDeviceCode() { return deviceCode; }
    String getSubunionId() { return subunionId; }
    String getUnionId() { return unionId; }
    String getInstalltionid() { return installtionid; }

    public static class TrackBaseDataBuilder {
        private String partner, deviceCode, subunionId, unionId, installtionid;

        public TrackBaseDataBuilder partner(String v) { partner = v; return this; }
        public TrackBaseDataBuilder deviceCode(String v) { deviceCode = v; return this; }
        public TrackBaseDataBuilder subunionId(String v) { subunionId = v; return this; }
        public TrackBaseDataBuilder unionId(String v) { unionId = v; return this; }
        public TrackBaseDataBuilder installtionid(String v) { installtionid = v; return this; }

        public FireEyeBaseData build() { return new FireEyeBaseData(this); }
    }
}
