/*
 * Serializes login-request data into a TlvWriter as tag-length-value records and builds the
 * matching PacketHeader. Each static method appends one record to the shared writer, so the body's
 * byte layout follows the order in which callers invoke them. A record with an explicit length
 * computes it first, from fixed byte counts plus getStringLength of every string, and then writes
 * the tag and length with writeShortPair followed by the values; the sum and the write sequence
 * must cover the same fields. Other records write only a tag and a text, and optional ones emit
 * either a zero-length record or nothing at all, depending on the method. writeFullLoginInfo emits
 * the version, client, device-name and fingerprint records in one pass from SdkContext state.
 */
package jd.wjlogin_sdk.packet;

import android.text.TextUtils;

import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.WJLoginExtendProxy;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.FBTokenInfo;
import jd.wjlogin_sdk.model.FLDeviceInfo;
import jd.wjlogin_sdk.model.GlobalRegisterInfo;
import jd.wjlogin_sdk.model.GoogleTokenInfo;
import jd.wjlogin_sdk.model.JDUnionTokenInfo;
import jd.wjlogin_sdk.model.LineTokenInfo;
import jd.wjlogin_sdk.model.QQTokenInfo;
import jd.wjlogin_sdk.model.TwitterTokenInfo;
import jd.wjlogin_sdk.model.WXTokenInfo;
import jd.wjlogin_sdk.tlvtype.tlv_0x4;
import jd.wjlogin_sdk.util.DebugLog;
import jd.wjlogin_sdk.util.FieldTags;
import jd.wjlogin_sdk.util.FingerprintUtil;
import jd.wjlogin_sdk.util.HexCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络包体构造器（构造请求包体的数据）
 */
public final class PacketBuilder {

    /**
     * 设置请求包头
     *
     * @param clientInfo 客户端相关信息，不为空时用其AppID覆盖dwAppID
     * @return 包头
     */
    public static PacketHeader newHeader(short cmd, short subCmd,
                                         ClientInfo clientInfo, int dwAppID) {
        // dwAppID is first stored via setLength and then replaced by clientInfo's own app ID when
        // clientInfo is given; cmd is stored via setStatus and subCmd via setFlag, and every other
        // field gets a fixed value. Example: newHeader(cmd, subCmd, null, 100) keeps 100, while a
        // clientInfo whose app ID is 200 leaves 200 whatever dwAppID was.
        PacketHeader header = new PacketHeader();
        header.setCommandId((short) 0);
        header.setTimestamp(1);
        header.setAppId(1);
        header.setLength(dwAppID);
        header.setClientId(0);
        header.setStatus(cmd);
        header.setFlag(subCmd);

        // A non-null clientInfo always overrides the dwAppID argument.
        if (clientInfo != null) {
            header.setLength(clientInfo.getDwAppID());
        }
        header.setReserved((short) 273);
        header.setEncryptType((byte) 0);
        // This string is only logged through DebugLog; the returned header does not depend on it.
        String cmd_sub = "cmd=" + cmd + "  subCmd=" + subCmd;
        DebugLog.debug(cmd_sub);
        return header;
    }

    // 写入字节和整数
    public static void writeByteAndInt(TlvWriter tlvWriter, byte byVal,
                                       int dwVal) {
        // Declared length 5 is one byte plus one four-byte int, written in that order;
        // writeIntAndByte writes the same pair in reverse order under another tag.
        tlvWriter.writeShortPair((short) 0x0022, (short) 5);
        tlvWriter.writeByte(byVal);
        tlvWriter.writeInt(dwVal);
    }

    /**
     * The length comes from getStringLength and the string is written raw, so the record's own
     * length field is the only size marker for the value.
     */
    public static void writeString(TlvWriter tlvWriter, String str) {
        tlvWriter.writeShortPair((short) 0x0024, tlvWriter
                .getStringLength(str));
        tlvWriter.writeRawString(str);
    }

    public static void writeStringPair(TlvWriter tlvWriter,
                                       String str1, String str2) {
        // Each string written with writeText is counted as its getStringLength plus two bytes,
        // hence the 4 for two strings; for example, lengths 3 and 5 declare 12. The sum is
        // narrowed back to short.
        short wlen1 = tlvWriter.getStringLength(str1);
        short wlen2 = tlvWriter.getStringLength(str2);
        short wlen = (short) (4 + wlen1 + wlen2);
        tlvWriter.writeShortPair((short) 0x0002, wlen);
        tlvWriter.writeText(str1);
        tlvWriter.writeText(str2);
    }

    /**
     * With no version/GUID object the record has length 0 and no body; otherwise a fixed length of
     * 52 is declared ahead of the two raw strings, so their combined size must match it.
     */
    public static void writeVersionGuid(TlvWriter tlvWriter,
                                        tlv_0x4 tlv4) {
        if (tlv4 == null) {
            tlvWriter.writeShortPair((short) 0x0004, (short) 0);
        } else {
            tlvWriter.writeShortPair((short) 0x0004, (short) 52);
            tlvWriter.writeRawString(tlv4.getStrHexVer());
            tlvWriter.writeRawString(tlv4.getstrHexGuid());
        }
    }

    public static void writeClientInfo(TlvWriter tlvWriter,
                                       ClientInfo clientInfo, String deviceId,
                                       WJLoginExtendProxy commonProxy) {
        // A null clientInfo still emits the 0x0008 tag with length 0, so the record is present
        // even when empty.
        if (clientInfo == null) {
            tlvWriter.writeShortPair((short) 0x0008, (short) 0);
        } else {
            // The declared length is a fixed 30 plus getStringLength of each of the eleven strings
            // written below; any field added to or removed from the write sequence must be
            // mirrored in this sum, or the length will disagree with the bytes.
            short wlen = (short) (tlvWriter.getStringLength(clientInfo.getClientType()) + 30);
            wlen += tlvWriter.getStringLength(clientInfo.getAppName());
            String uuid;
            String area;
            // A supplied proxy's uuid and area replace the values held in clientInfo; whichever
            // pair is chosen feeds both the length sum and the writes, so they stay consistent.
            if (commonProxy != null) {
                uuid = commonProxy.getUuid();
                area = commonProxy.getArea();
            } else {
                uuid = clientInfo.getUuid();
                area = clientInfo.getArea();
            }
            wlen += tlvWriter.getStringLength(area);
            // systemInfo and extraInfo are read once into locals, so the measured and written
            // values are the same strings.
            String systemInfo = SdkContext.getSystemInfo();
            wlen += tlvWriter.getStringLength(systemInfo);
            wlen += tlvWriter.getStringLength(deviceId);
            wlen += tlvWriter.getStringLength(clientInfo.getOsVer());
            wlen += tlvWriter.getStringLength(clientInfo.getScreen());
            wlen += tlvWriter.getStringLength(uuid);
            wlen += tlvWriter.getStringLength("5.0.6");
            String extraInfo = SdkContext.getExtraInfo();
            wlen += tlvWriter.getStringLength(extraInfo);
            wlen += tlvWriter.getStringLength(clientInfo.getPartner());

            // The write order differs from the summing order; only the totals must agree.
            tlvWriter.writeShortPair((short) 0x0008, wlen);
            // The leading short 3 and the app ID precede the texts, and the signature int sits
            // between uuid and the version text.
            tlvWriter.writeShortValue((short) 3);
            tlvWriter.writeIntValue(clientInfo.getDwAppID());
            tlvWriter.writeText(clientInfo.getClientType());
            tlvWriter.writeText(clientInfo.getOsVer());
            tlvWriter.writeText(systemInfo);
            tlvWriter.writeText(clientInfo.getScreen());
            tlvWriter.writeText(clientInfo.getAppName());
            tlvWriter.writeText(deviceId);
            tlvWriter.writeText(area);
            tlvWriter.writeText(uuid);
            tlvWriter.writeInt(clientInfo.getDwGetSig());
            tlvWriter.writeText("5.0.6");
            tlvWriter.writeText(extraInfo);
            tlvWriter.writeText(clientInfo.getPartner());
        }
    }

    /**
     * Null or empty values still produce the tag with length 0, whereas a non-empty value gets
     * only the tag followed by writeText, with no separate length from this method.
     */
    public static void writeOptionalString(TlvWriter tlvWriter, String value) {
        if (value == null || value.length() == 0) {
            tlvWriter.writeShortPair((short) 0x0010, (short) 0);
        } else {
            tlvWriter.writeShort((short) 0x0010);
            tlvWriter.writeText(value);
        }
    }

    public static void writeIntAndByte(TlvWriter tlvWriter, int dwVal,
                                       byte byVal) {
        // Length 5 covers the four-byte int followed by the single byte.
        tlvWriter.writeShortPair((short) (0x0013), (short) 5);
        tlvWriter.writeInt(dwVal);
        tlvWriter.writeByte(byVal);
    }

    public static void writeByte(TlvWriter tlvWriter, byte byVal) {
        // Length 1 covers the single byte.
        tlvWriter.writeShortPair((short) (0x0014), (short) 1);
        tlvWriter.writeByte(byVal);
    }

    public static void writeEncodedString(TlvWriter tlvWriter, String value)
            throws Exception {
        // The value is converted by HexCodec before anything is written, so a conversion failure
        // propagates as Exception and leaves the writer unchanged; afterwards only the tag and the
        // raw bytes are written, with no length field.
        byte[] buf = HexCodec.toBytes(value);

        tlvWriter.writeShort((short) 0x000A);
        tlvWriter.writeBytes(buf);
    }

    /**
     * Same layout as writeStringPair under tag 0x0012: two texts with a declared length of 4 plus
     * both string lengths.
     */
    public static void writeKeyValue(TlvWriter tlvWriter, String key,
                                     String value) {
        short wlen1 = tlvWriter.getStringLength(key);
        short wlen2 = tlvWriter.getStringLength(value);
        short wlen = (short) (4 + wlen1 + wlen2);
        tlvWriter.writeShortPair((short) 0x0012, wlen);
        tlvWriter.writeText(key);
        tlvWriter.writeText(value);
    }

    /**
     * Tag-then-text records like this one write no separate length short, unlike the
     * writeShortPair forms, and pass the value on without a null check.
     */
    public static void writeStringField23(TlvWriter tlvWriter, String value) {
        tlvWriter.writeShort((short) 0x0017);
        tlvWriter.writeText(value);
    }

    /**
     * Same empty-value handling as writeOptionalString, under tag 0x0018.
     */
    public static void writeOptionalString24(TlvWriter tlvWriter, String value) {
        if (value == null || value.length() == 0) {
            tlvWriter.writeShortPair((short) 0x0018, (short) 0);
        } else {
            tlvWriter.writeShort((short) 0x0018);
            tlvWriter.writeText(value);
        }
    }

    /**
     * Tag 0x0019 followed by the text, with no null or empty check.
     */
    public static void writeStringField25(TlvWriter tlvWriter, String value) {
        tlvWriter.writeShort((short) 0x0019);
        tlvWriter.writeText(value);
    }

    /**
     * Tag 0x001A followed by the text, with no null or empty check.
     */
    public static void writeStringField26(TlvWriter tlvWriter, String value) {
        tlvWriter.writeShort((short) 0x001A);
        tlvWriter.writeText(value);
    }

    // 写入微信token
    public static void writeWxToken(TlvWriter tlvWriter,
                                    WXTokenInfo wxTokenInfo) {
        // Emits tag 0x001C, which writeJdUnionToken and writeStringField28 also use, with only the
        // code; wxTokenInfo must be non-null because getCode is called on it directly.
        tlvWriter.writeShort((short) 0x001C);
        tlvWriter.writeText(wxTokenInfo.getCode());
    }

    // 写入京东联合登录token
    public static void writeJdUnionToken(TlvWriter tlvWriter,
                                         JDUnionTokenInfo jdUnionTokenInfo) {
        // Identical layout to writeWxToken; only the source object differs, and it must also be
        // non-null.
        tlvWriter.writeShort((short) 0x001C);
        tlvWriter.writeText(jdUnionTokenInfo.getCode());
    }

    public static void writeQqToken(TlvWriter tlvWriter, QQTokenInfo qqTokenInfo) {
        // The length is computed as in writeStringPair, 4 plus both string lengths: a 20-character
        // token and a 10-character openid declare 34. qqTokenInfo must not be null.
        short wlen1 = tlvWriter.getStringLength(qqTokenInfo.getAccessToken());
        short wlen2 = tlvWriter.getStringLength(qqTokenInfo.getOpenid());
        short wlen = (short) (4 + wlen1 + wlen2);
        tlvWriter.writeShortPair((short) 0x0020, wlen);
        tlvWriter.writeText(qqTokenInfo.getAccessToken());
        tlvWriter.writeText(qqTokenInfo.getOpenid());
    }

    public static void writeStringField17(TlvWriter tlvWriter, String value) {
        // Tag 0x0011 followed by the text, with no null or empty check.
        tlvWriter.writeShort((short) 0x0011);
        tlvWriter.writeText(value);
    }

    public static void writeOptionalString42(TlvWriter tlvWriter, String value) {
        // Unlike writeOptionalString, a null value omits the record completely, while an empty
        // string is still written.
        if (value != null) {
            tlvWriter.writeShort((short)0x2A);
            tlvWriter.writeText(value);
        }

    }

    public static void writeOptionalString55(TlvWriter tlvWriter, String value) {
        // Same null-only omission rule as writeOptionalString42, under tag 0x0037.
        if (value != null) {
            tlvWriter.writeShort((short) 0x0037);
            tlvWriter.writeText(value);
        }

    }

    public static void writeOptionalString77(TlvWriter tlvWriter, String value) {
        // Same null-only omission rule as writeOptionalString42, under tag 0x004D.
        if (value != null) {
            tlvWriter.writeShort((short)0x004D);
            tlvWriter.writeText(value);
        }
    }


    /**
     * 写入设备名称、品牌、型号以及unionId/subunionId组成的JSON
     *
     * @param tlvWriter
     * @param clientInfo
     */
    public static void writeDeviceNames(TlvWriter tlvWriter,
                                        ClientInfo clientInfo) {
        // The JSON holds only unionId and subunionId, each only when non-empty, so with neither
        // set it serializes as an empty object; a JSONException is swallowed, keeping any key
        // already added.
        JSONObject depInfo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(clientInfo.getUnionId()))
                depInfo.put("unionId", clientInfo.getUnionId());
            if (!TextUtils.isEmpty(clientInfo.getSubunionId()))
                depInfo.put("subunionId", clientInfo.getSubunionId());
        } catch (JSONException e) {
        }

        // clientInfo must be non-null here; writeFullLoginInfo checks for null before calling this
        // method.
        short wlen1 = tlvWriter.getStringLength(clientInfo.getDeviceName());
        short wlen2 = tlvWriter.getStringLength(clientInfo.getDeviceBrand());
        short wlen3 = tlvWriter.getStringLength(clientInfo.getDeviceModel());
        // depInfo is not modified between this toString and the later one, so the measured and the
        // written JSON text are the same.
        short wlen4 = tlvWriter.getStringLength(depInfo.toString());

        // Four texts at two bytes each give the 8; for example, name 6, brand 5, model 7 and JSON
        // 2 declare 28.
        short wlen = (short) (8 + wlen1 + wlen2 + wlen3 + wlen4);
        tlvWriter.writeShortPair((short) 0x0048, wlen);

        tlvWriter.writeText(clientInfo.getDeviceName());
        tlvWriter.writeText(clientInfo.getDeviceBrand());
        tlvWriter.writeText(clientInfo.getDeviceModel());
        tlvWriter.writeText(depInfo.toString());
    }

    public static void writeIntField85(TlvWriter tlvWriter, int dwVal) {
        // Length 4 covers the one int.
        tlvWriter.writeShortPair((short) 0x0055, (short) 4);
        tlvWriter.writeInt(dwVal);
    }

    public static void writeNonEmptyString30(TlvWriter tlvWriter, String value) {
        // TextUtils.isEmpty treats null and "" alike, so either value omits the record entirely.
        if (!TextUtils.isEmpty(value)) {
            tlvWriter.writeShort((short) 0x001E);
            tlvWriter.writeText(value);
        }
    }

    public static void writeNonEmptyString87(TlvWriter tlvWriter, String value) {
        // Same null-or-empty omission as writeNonEmptyString30, under tag 0x0057.
        if (!TextUtils.isEmpty(value)) {
            tlvWriter.writeShort((short) 0x0057);
            tlvWriter.writeText(value);
        }
    }

    public static void writeDeviceInfo(TlvWriter tlvWriter,
                                       FLDeviceInfo deviceInfo) {
        // A null deviceInfo writes nothing at all, not even the tag, unlike writeClientInfo.
        if (deviceInfo != null) {
            // 22 text fields at two bytes each plus two four-byte ints (start number and terminal
            // type) give the fixed 52, and each string's length is added on top; compound +=
            // narrows to short, so totals above 32767 wrap.
            short wlen1 = 2 * 22 + 4 * 2;
            wlen1 += tlvWriter.getStringLength(deviceInfo.getModel());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getImei());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getMacAddress());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getOpenUDID());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getIDFA());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getIp());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getLocalIP());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getUuid());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getAppId());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getChannelInfo());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getCountry());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getProvince());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getCity());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getClientVersion());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getDeviceType());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getLatitude());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getLongitude());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getNetworkType());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getOsPlatform());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getOsVersion());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getResolution());
            wlen1 += tlvWriter.getStringLength(deviceInfo.getReserve());

            tlvWriter.writeShortPair((short) 0x005A, wlen1);
            tlvWriter.writeText(deviceInfo.getModel());
            tlvWriter.writeText(deviceInfo.getImei());
            tlvWriter.writeText(deviceInfo.getMacAddress());
            tlvWriter.writeText(deviceInfo.getOpenUDID());
            tlvWriter.writeText(deviceInfo.getIDFA());
            tlvWriter.writeText(deviceInfo.getIp());
            tlvWriter.writeText(deviceInfo.getLocalIP());
            tlvWriter.writeText(deviceInfo.getUuid());
            tlvWriter.writeText(deviceInfo.getAppId());
            tlvWriter.writeText(deviceInfo.getChannelInfo());
            tlvWriter.writeText(deviceInfo.getCountry());
            tlvWriter.writeText(deviceInfo.getProvince());
            tlvWriter.writeText(deviceInfo.getCity());
            tlvWriter.writeText(deviceInfo.getClientVersion());
            tlvWriter.writeText(deviceInfo.getDeviceType());
            tlvWriter.writeText(deviceInfo.getLatitude());
            tlvWriter.writeText(deviceInfo.getLongitude());
            tlvWriter.writeText(deviceInfo.getNetworkType());
            tlvWriter.writeText(deviceInfo.getOsPlatform());
            tlvWriter.writeText(deviceInfo.getOsVersion());
            tlvWriter.writeText(deviceInfo.getResolution());
            // The two ints sit between resolution and reserve and are counted in the fixed part of
            // the length, not per field.
            tlvWriter.writeInt(deviceInfo.getStartNo());
            tlvWriter.writeInt(deviceInfo.getTerminalType());
            tlvWriter.writeText(deviceInfo.getReserve());
        }
    }

    public static void writeDeviceFinger101(TlvWriter tlvWriter,
                                            String deviceFinger) {
        // Null is mapped to "" so that the measured length and the written fingerprint agree and
        // writeText never receives null.
        String tmpDf = deviceFinger != null ? deviceFinger : "";
        // The declared length is 8 plus only the fingerprint's getStringLength; the three empty
        // texts written first are covered by the fixed part.
        tlvWriter.writeShortPair((short) 0x65,
                (short) (8 + tlvWriter.getStringLength(tmpDf)));
        tlvWriter.writeText("");
        tlvWriter.writeText("");
        tlvWriter.writeText("");
        tlvWriter.writeText(tmpDf);
    }

    public static void writeStringField104(TlvWriter tlvWriter,
                                           String gSecDeviceFinger) {
        // gSecDeviceFinger goes straight to writeText under tag 0x68 with no null handling.
        tlvWriter.writeShort((short) 0x68);
        tlvWriter.writeText(gSecDeviceFinger);
    }

    public static void writeFbToken(TlvWriter tlvWriter, FBTokenInfo fbTokenInfo) {
        if (fbTokenInfo != null) {
            // Five texts at two bytes each and two four-byte ints (the expiration and refresh
            // dates) make the fixed 18; a null fbTokenInfo writes nothing.
            short wlen1 = 4 * 2 + 2 * 5;
            wlen1 += tlvWriter.getStringLength(fbTokenInfo.getAppid());
            wlen1 += tlvWriter.getStringLength(fbTokenInfo
                    .getDeclinedPermissions());
            wlen1 += tlvWriter.getStringLength(fbTokenInfo.getPermissions());
            wlen1 += tlvWriter.getStringLength(fbTokenInfo.getToken());
            wlen1 += tlvWriter.getStringLength(fbTokenInfo.getUserid());
            tlvWriter.writeShortPair((short) 0x69, wlen1);
            tlvWriter.writeText(fbTokenInfo.getAppid());
            tlvWriter.writeText(fbTokenInfo.getDeclinedPermissions());
            // The ints are interleaved with the texts; moving them changes the byte layout, though
            // not the declared length.
            tlvWriter.writeInt(fbTokenInfo.getExpirationDate());
            tlvWriter.writeText(fbTokenInfo.getPermissions());
            tlvWriter.writeInt(fbTokenInfo.getRefreshDate());
            tlvWriter.writeText(fbTokenInfo.getToken());
            tlvWriter.writeText(fbTokenInfo.getUserid());
        }
    }

    public static void writeShortField(TlvWriter tlvWriter, short value){
        // The tag comes from FieldTags, and length 2 covers the short written by writeShortValue.
        tlvWriter.writeShortPair(FieldTags.TAG_SHORT, (short)2);
        tlvWriter.writeShortValue( value );
    }
    public static void writeOptionalText(TlvWriter tlvWriter, String value){
        // A null value omits the record; an empty string is still written.
        if (value != null) {
            tlvWriter.writeShort(FieldTags.TAG_OPTIONAL_TEXT);
            tlvWriter.writeText(value);
        }
    }
    public static void writeSecondShortField(TlvWriter tlvWriter, short value){
        // Same two-byte layout as writeShortField, under a different FieldTags tag.
        tlvWriter.writeShortPair(FieldTags.TAG_SECOND_SHORT, (short)2);
        tlvWriter.writeShortValue( value );
    }

    public static void writeStringField49( TlvWriter w, String deviceTag ){
        // deviceTag goes to writeText under tag 0x31 with no null check.
        w.writeShort( (short)0x31 );
        w.writeText( deviceTag );
    }

    public static void writeOptionalString66(TlvWriter tlvWriter,
                                             String szClientVersion) {
        // Same null-only omission rule as writeOptionalString42, under tag 0x42.
        if (szClientVersion != null) {
            tlvWriter.writeShort((short)0X42);
            tlvWriter.writeText(szClientVersion);
        }
    }

    public static void writeNonEmptyText(TlvWriter tlvWriter, String value) {
        // The FieldTags-tagged record is skipped for both null and empty values.
        if (!TextUtils.isEmpty(value)) {
            tlvWriter.writeShort(FieldTags.TAG_NON_EMPTY_TEXT);
            tlvWriter.writeText(value);
        }
    }

    public static void writeIntField151(TlvWriter tlvWriter, int intVal) {
        // Length 4 covers the one int.
        tlvWriter.writeShortPair((short) 0x97, (short)4);
        tlvWriter.writeInt(intVal);
    }

    /**
     * Repeats the layouts of writeVersionGuid, writeClientInfo, writeDeviceNames and
     * writeDeviceFinger101 inline, in that order, but takes its inputs from SdkContext and the
     * proxy instead of parameters; a change to any of those record layouts must be made in both
     * places.
     */
    public static void writeFullLoginInfo(TlvWriter tlvWriter, WJLoginExtendProxy commonProxy) {
        //TLV4
        tlv_0x4 tlv = SdkContext.getVersionGuid();
        // The version/GUID object comes from SdkContext; null gives an empty 0x0004 record.
        if (tlv == null) {
            tlvWriter.writeShortPair((short) 0x0004, (short) 0);
        } else {
            tlvWriter.writeShortPair((short) 0x0004, (short) 52);
            tlvWriter.writeRawString(tlv.getStrHexVer());
            tlvWriter.writeRawString(tlv.getstrHexGuid());
        }

        ClientInfo clientInfo = SdkContext.getClientInfo();
        //TLV8
        if (clientInfo == null) {
            tlvWriter.writeShortPair((short) 0x0008, (short) 0);
        } else {
            // The device ID is derived here from SdkContext.context, not passed in, and only when
            // clientInfo exists.
            String deviceId = FingerprintUtil.getDeviceId(SdkContext.context);
            // The length arithmetic matches writeClientInfo: a fixed 30 plus the same eleven
            // string lengths.
            short wlen = (short) (tlvWriter.getStringLength(clientInfo.getClientType()) + 30);
            wlen += tlvWriter.getStringLength(clientInfo.getAppName());
            String uuid;
            String area;
            if (commonProxy != null) {
                uuid = commonProxy.getUuid();
                area = commonProxy.getArea();
            } else {
                uuid = clientInfo.getUuid();
                area = clientInfo.getArea();
            }
            wlen += tlvWriter.getStringLength(area);
            String systemInfo = SdkContext.getSystemInfo();
            wlen += tlvWriter.getStringLength(systemInfo);
            wlen += tlvWriter.getStringLength(deviceId);
            wlen += tlvWriter.getStringLength(clientInfo.getOsVer());
            wlen += tlvWriter.getStringLength(clientInfo.getScreen());
            wlen += tlvWriter.getStringLength(uuid);
            wlen += tlvWriter.getStringLength("5.0.6");
            String extraInfo = SdkContext.getExtraInfo();
            wlen += tlvWriter.getStringLength(extraInfo);
            wlen += tlvWriter.getStringLength(clientInfo.getPartner());
            tlvWriter.writeShortPair((short) 0x0008, wlen);
            tlvWriter.writeShortValue((short) 3);
            tlvWriter.writeIntValue(clientInfo.getDwAppID());
            tlvWriter.writeText(clientInfo.getClientType());
            tlvWriter.writeText(clientInfo.getOsVer());
            tlvWriter.writeText(systemInfo);
            tlvWriter.writeText(clientInfo.getScreen());
            tlvWriter.writeText(clientInfo.getAppName());
            tlvWriter.writeText(deviceId);
            tlvWriter.writeText(area);
            tlvWriter.writeText(uuid);
            tlvWriter.writeInt(clientInfo.getDwGetSig());
            tlvWriter.writeText("5.0.6");
            tlvWriter.writeText(extraInfo);
            tlvWriter.writeText(clientInfo.getPartner());
        }

        //0x48 = 72 deviceInfo
        if (clientInfo == null) {
            // A null clientInfo gets an empty 0x0048 record here, because writeDeviceNames would
            // dereference it.
            tlvWriter.writeShortPair((short) 0x0048, (short) 0);
        } else {
            writeDeviceNames(tlvWriter, clientInfo);
        }

        //TLV101
        String deviceFinger = "";
        // The fingerprint stays "" when there is no proxy or the proxy reports null, matching the
        // null mapping in writeDeviceFinger101.
        if (commonProxy != null && commonProxy.getDeviceFinger() != null) {
            deviceFinger = commonProxy.getDeviceFinger();
        }
        tlvWriter.writeShortPair((short) 0x65, (short) (8 + tlvWriter.getStringLength(deviceFinger)));
        tlvWriter.writeText("");
        tlvWriter.writeText("");
        tlvWriter.writeText("");
        tlvWriter.writeText(deviceFinger);
    }

    public static void writeJsonField53(TlvWriter tlvWriter, JSONObject object){
        // The JSON object is serialized with toString and written as text under tag 0x35; a null
        // object throws NullPointerException.
        tlvWriter.writeShort( (short)0x35 );
        tlvWriter.writeText( object.toString() );
    }

    // 写入Google token
    public static void writeGoogleToken(TlvWriter tlvWriter, GoogleTokenInfo googleTokenInfo) {
        if (googleTokenInfo != null) {
            // Eight texts at two bytes each give 16; for example, with every string 10 long the
            // declared length is 96. A null googleTokenInfo writes nothing.
            short wlen1 = 2 * 8;
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getAppid());
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getIdToken());
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getAccessToken());
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getUserId());
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getFullName());
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getGivenName());
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getFamilyName());
            wlen1 += tlvWriter.getStringLength(googleTokenInfo.getEmail());
            tlvWriter.writeShortPair((short) 0x99, wlen1);
            tlvWriter.writeText(googleTokenInfo.getAppid());
            tlvWriter.writeText(googleTokenInfo.getIdToken());
            tlvWriter.writeText(googleTokenInfo.getAccessToken());
            tlvWriter.writeText(googleTokenInfo.getUserId());
            tlvWriter.writeText(googleTokenInfo.getFullName());
            tlvWriter.writeText(googleTokenInfo.getGivenName());
            tlvWriter.writeText(googleTokenInfo.getFamilyName());
            tlvWriter.writeText(googleTokenInfo.getEmail());
        }
    }

    // 写入Line token
    public static void writeLineToken(TlvWriter tlvWriter, LineTokenInfo lineTokenInfo) {
        if (lineTokenInfo != null) {
            // Six texts at two bytes each give 12, plus each string's length; a null lineTokenInfo
            // writes nothing.
            short wlen1 = 2 * 6;
            wlen1 += tlvWriter.getStringLength(lineTokenInfo.getAppid());
            wlen1 += tlvWriter.getStringLength(lineTokenInfo.getAccessToken());
            wlen1 += tlvWriter.getStringLength(lineTokenInfo.getDisplayName());
            wlen1 += tlvWriter.getStringLength(lineTokenInfo.getUserId());
            wlen1 += tlvWriter.getStringLength(lineTokenInfo.getStatusMessage());
            wlen1 += tlvWriter.getStringLength(lineTokenInfo.getPictureURL());
            tlvWriter.writeShortPair((short) 0x9A, wlen1);
            tlvWriter.writeText(lineTokenInfo.getAppid());
            tlvWriter.writeText(lineTokenInfo.getAccessToken());
            tlvWriter.writeText(lineTokenInfo.getDisplayName());
            tlvWriter.writeText(lineTokenInfo.getUserId());
            tlvWriter.writeText(lineTokenInfo.getStatusMessage());
            tlvWriter.writeText(lineTokenInfo.getPictureURL());
        }
    }

    // 写入Twitter token
    public static void writeTwitterToken(TlvWriter tlvWriter, TwitterTokenInfo twitterTokenInfo) {
        if (twitterTokenInfo != null) {
            // Five texts at two bytes each give 10, plus each string's length; a null
            // twitterTokenInfo writes nothing.
            short wlen1 = 2 * 5;
            wlen1 += tlvWriter.getStringLength(twitterTokenInfo.getAppid());
            wlen1 += tlvWriter.getStringLength(twitterTokenInfo.getAccessToken());
            wlen1 += tlvWriter.getStringLength(twitterTokenInfo.getAccessTokenSecret());
            wlen1 += tlvWriter.getStringLength(twitterTokenInfo.getUserName());
            wlen1 += tlvWriter.getStringLength(twitterTokenInfo.getUserID());
            tlvWriter.writeShortPair((short) 0x9B, wlen1);
            tlvWriter.writeText(twitterTokenInfo.getAppid());
            tlvWriter.writeText(twitterTokenInfo.getAccessToken());
            tlvWriter.writeText(twitterTokenInfo.getAccessTokenSecret());
            tlvWriter.writeText(twitterTokenInfo.getUserName());
            tlvWriter.writeText(twitterTokenInfo.getUserID());
        }
    }

    // 写入全球注册信息
    public static void writeGlobalRegister(TlvWriter tlvWriter, GlobalRegisterInfo globalRegisterInfo) {
        if (globalRegisterInfo != null) {
            // One four-byte registration type plus five texts give 14; for example, names of 4 and
            // 6, an email of 12, a mobile of 11 and an empty reserve declare 47.
            short wlen1 = 4 + 2 * 5;
            wlen1 += tlvWriter.getStringLength(globalRegisterInfo.getFirstName());
            wlen1 += tlvWriter.getStringLength(globalRegisterInfo.getLastName());
            wlen1 += tlvWriter.getStringLength(globalRegisterInfo.getEmail());
            wlen1 += tlvWriter.getStringLength(globalRegisterInfo.getMobile());
            wlen1 += tlvWriter.getStringLength(globalRegisterInfo.getReserve());
            tlvWriter.writeShortPair((short) 0x9C, wlen1);
            // Mobile is written before email although the sum adds them in the other order; since
            // the sum does not depend on order, the length still matches.
            tlvWriter.writeInt(globalRegisterInfo.getRegType());
            tlvWriter.writeText(globalRegisterInfo.getFirstName());
            tlvWriter.writeText(globalRegisterInfo.getLastName());
            tlvWriter.writeText(globalRegisterInfo.getMobile());
            tlvWriter.writeText(globalRegisterInfo.getEmail());
            tlvWriter.writeText(globalRegisterInfo.getReserve());
        }
    }

    public static void writeStringField28(TlvWriter tlvWriter, String value) {
        // Uses the same tag 0x001C as writeWxToken and writeJdUnionToken, but with any string the
        // caller supplies.
        tlvWriter.writeShort((short) 0x001C);
        tlvWriter.writeText(value);
    }

}
