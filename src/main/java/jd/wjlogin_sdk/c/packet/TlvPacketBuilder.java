/*
 * Builds request headers and the type/length/value records of a request body on a PacketWriter.
 * Each record is a 2-byte type, a 4-byte length and the value; an absent value becomes just the
 * type with length 0. For composite records the length is summed from the fields' byte counts
 * before anything is written, so the summed strings and the written strings must be the same set.
 * writeLoginTlvs writes the login body from SdkContext in the order 0x4, 0x8, 0x48, 0x65.
 */
package jd.wjlogin_sdk.c.packet;

import android.text.TextUtils;
import android.util.Log;

import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.WJLoginExtendProxy;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.FLDeviceInfo;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.tlvtype.tlv_0x4;
import jd.wjlogin_sdk.util.DebugLog;
import jd.wjlogin_sdk.util.FingerprintUtil;
import jd.wjlogin_sdk.util.HexCodec;

import org.json.JSONException;
import org.json.JSONObject;

public final class TlvPacketBuilder {
	
	/**
	 * Sets reserved to 0x112 (274), the value that makes TlvDecoder read 4-byte length prefixes.
	 * Only subCmd, length and the client's app id come from the arguments; the other fields are
	 * constants.
	 */
	public static PacketHeader createHeader(short cmd, short subCmd,
			ClientInfo clientInfo, int length) {
		PacketHeader header = new PacketHeader();
		header.setErrorCode((short) 0x1);
		header.setServerTime(0l);
		header.setAppId(1);
		header.setLength(length);
		header.setClientId(0);
		header.setStatus((short) 0xF);
		header.setFlag(subCmd);
		if (clientInfo != null) {
			// Without client info the version field is left unset.
			header.setVersion(clientInfo.getDwAppID());
		}
		header.setReserved((short) 0x112);
		header.setEncryptType((byte) 0);
		DebugLog.print("cmd=15" + "  subCmd=" + subCmd);
		return header;
	}
	
	private static void writeSdkVersionTlv(PacketWriter writer, tlv_0x4 version){
		if (version == null)
			writer.writeShortThenInt((short) 0x4, 0);
		else {
			// The declared length is fixed at 52, whatever the byte counts of the two strings that
			// follow. Those strings are written raw, with no prefixes.
			int len = 4 + 24 + 24;
			writer.writeShortThenInt((short) 0x4, len);
			writer.writeRawString(version.getStrHexVer());
			writer.writeRawString(version.getstrHexGuid());
		}
	}
	
	private static void writeClientInfoTlv(PacketWriter writer, ClientInfo clientInfo, String fp, WJLoginExtendProxy extendData){
		if (clientInfo == null)
			writer.writeShortThenInt((short) 0x8, 0);
		else {
			// 30 is the fixed part: the two leading shorts (4), the int signature (4) and the
			// 2-byte prefixes of the eleven short strings (22). Each string's byte count is added
			// below.
			int len = 30
					+ writer.shortByteLength(clientInfo.getClientType())
					+ writer.shortByteLength(clientInfo.getAppName());
			String uuid, area;
			// Extension data, when given, replaces the client's own uuid and area.
			if(extendData != null){
				uuid = extendData.getUuid();
				area = extendData.getArea();
			}else{
				uuid = clientInfo.getUuid();
				area = clientInfo.getArea();
			}
			
			len += writer.shortByteLength(area);
			String ver = SdkContext.getAppClientVersion();
			len += writer.shortByteLength(ver);
			len += writer.shortByteLength(fp);
			len += writer.shortByteLength(clientInfo.getOsVer());
			len += writer.shortByteLength(clientInfo.getScreen());
			len += writer.shortByteLength(uuid);
			String clientVersion = "5.0.6";
			String ex = SdkContext.getExtraInfo();
			len += writer.shortByteLength(clientVersion);
			len += writer.shortByteLength(ex);
			String partner = clientInfo.getPartner();
			len += writer.shortByteLength(partner);
			
			// The write order below differs from the order the lengths were summed. Only the total
			// matters, but every string counted above must also be written.
			writer.writeShortThenInt((short) 0x8, len);
			writer.writeShort((short) 3);
			writer.writeShort(clientInfo.getDwAppID());
			writer.writeShortString(clientInfo.getClientType());
			writer.writeShortString(clientInfo.getOsVer());
			writer.writeShortString(ver);
			writer.writeShortString(clientInfo.getScreen());
			writer.writeShortString(clientInfo.getAppName());
			writer.writeShortString(fp);
			writer.writeShortString(area);
			writer.writeShortString(uuid);
			writer.writeInt(clientInfo.getDwGetSig());
			writer.writeShortString(clientVersion);
			writer.writeShortString(ex);
			writer.writeShortString(partner);
		}
	}

	/**
	 * Writes nothing when flDevice is null, whereas the other builders emit an empty record in
	 * that case.
	 */
	public static void writeFlDeviceTlv(PacketWriter writer,
			FLDeviceInfo flDevice) {
		// 写飞流设备TLV
		if (flDevice != null) {
			// 52 is the prefixes of the 22 short strings (44) plus the two ints (8).
			int len = 52;
			len += writer.shortByteLength(flDevice.getModel());
			len += writer.shortByteLength(flDevice.getImei());
			len += writer.shortByteLength(flDevice.getMacAddress());
			len += writer.shortByteLength(flDevice.getOpenUDID());
			len += writer.shortByteLength(flDevice.getIDFA());
			len += writer.shortByteLength(flDevice.getIp());
			len += writer.shortByteLength(flDevice.getLocalIP());
			len += writer.shortByteLength(flDevice.getUuid());
			len += writer.shortByteLength(flDevice.getAppId());
			len += writer.shortByteLength(flDevice.getChannelInfo());
			len += writer.shortByteLength(flDevice.getCountry());
			len += writer.shortByteLength(flDevice.getProvince());
			len += writer.shortByteLength(flDevice.getCity());
			len += writer.shortByteLength(flDevice.getClientVersion());
			len += writer.shortByteLength(flDevice.getDeviceType());
			len += writer.shortByteLength(flDevice.getLatitude());
			len += writer.shortByteLength(flDevice.getLongitude());
			len += writer.shortByteLength(flDevice.getNetworkType());
			len += writer.shortByteLength(flDevice.getOsPlatform());
			len += writer.shortByteLength(flDevice.getOsVersion());
			len += writer.shortByteLength(flDevice.getResolution());
			len += writer.shortByteLength(flDevice.getReserve());
			writer.writeShortThenInt((short) 0x5a, len);
			writer.writeShortString(flDevice.getModel());
			writer.writeShortString(flDevice.getImei());
			writer.writeShortString(flDevice.getMacAddress());
			writer.writeShortString(flDevice.getOpenUDID());
			writer.writeShortString(flDevice.getIDFA());
			writer.writeShortString(flDevice.getIp());
			writer.writeShortString(flDevice.getLocalIP());
			writer.writeShortString(flDevice.getUuid());
			writer.writeShortString(flDevice.getAppId());
			writer.writeShortString(flDevice.getChannelInfo());
			writer.writeShortString(flDevice.getCountry());
			writer.writeShortString(flDevice.getProvince());
			writer.writeShortString(flDevice.getCity());
			writer.writeShortString(flDevice.getClientVersion());
			writer.writeShortString(flDevice.getDeviceType());
			writer.writeShortString(flDevice.getLatitude());
			writer.writeShortString(flDevice.getLongitude());
			writer.writeShortString(flDevice.getNetworkType());
			writer.writeShortString(flDevice.getOsPlatform());
			writer.writeShortString(flDevice.getOsVersion());
			writer.writeShortString(flDevice.getResolution());
			writer.writeInt(flDevice.getStartNo());
			writer.writeInt(flDevice.getTerminalType());
			writer.writeShortString(flDevice.getReserve());
		}
	}

	public static void writeTlv16(PacketWriter writer, String referrer) {
		// Empty means null or zero characters; in either case only the type and a 0 length are
		// written.
		if (referrer == null || referrer.length() == 0) {
			writer.writeShortThenInt((short) 16, 0);
		} else {
			writer.writeShortField((short) 16);
			// writeIntString supplies the 4-byte length and the bytes, which is the layout
			// parseNewTlvs reads for type 16.
			writer.writeIntString(referrer);
		}
	}

	public static void writeTlv10(PacketWriter writer, String sig) throws Exception {
		// If hexToBytes throws, the exception propagates before the type is written. writeBytes
		// adds the 4-byte length prefix.
		byte[] cookie = HexCodec.hexToBytes(sig);
		writer.writeShortField((short) 10);
		writer.writeBytes(cookie);
	}

	public static void writeTlv93(PacketWriter writer, String tlv93) {
		if (tlv93 == null || tlv93.length() == 0) {
			writer.writeShortThenInt((short) 93, 0);
		} else {
			writer.writeShortField((short) 93);
			writer.writeIntString(tlv93);
		}
	}

	public static void writeTlv24(PacketWriter writer, String tlv24) {
		if (tlv24 == null || tlv24.length() == 0) {
			writer.writeShortThenInt((short) 24, 0);
		} else {
			writer.writeShortField((short) 24);
			writer.writeIntString(tlv24);
		}
	}
	
	public static void writeTlv103(final PacketWriter writer,
			String referrerSourceTap) {  
		// TextUtils.isEmpty is true for both null and the empty string.
		if (TextUtils.isEmpty(referrerSourceTap))
			writer.writeShortThenInt((short) 0x67, 0);
		else {
			writer.writeShortField((short) 0x67);
			writer.writeIntString(referrerSourceTap);
		}
	}
	
	private static void writeDeviceInfoTlv(PacketWriter writer,
			final ClientInfo clientInfo) { 
		// The JSON carries unionId and subunionId. A JSONException is swallowed, leaving the
		// object with whatever was put before it.
		JSONObject obj = new JSONObject();
		try {
			obj.put("unionId", clientInfo.getUnionId());
			obj.put("subunionId", clientInfo.getSubunionId());
		} catch (JSONException e) {
		}
		// 8 covers the 2-byte prefixes of the four strings written below.
		int len = 8;
		len += writer.shortByteLength(clientInfo.getDeviceName());
		len += writer.shortByteLength(clientInfo.getDeviceBrand());
		len += writer.shortByteLength(clientInfo.getDeviceModel());
		String jsonstr = obj.toString();
		len += writer.shortByteLength(jsonstr);
		writer.writeShortThenInt((short) 0x48, len);
		writer.writeShortString(clientInfo.getDeviceName());
		writer.writeShortString(clientInfo.getDeviceBrand());
		writer.writeShortString(clientInfo.getDeviceModel());
		writer.writeShortString(obj.toString());
		// Logged only when debug logging is on.
		if (DebugLog.enabled)
			Log.i("WJLogin.NPMsgProcess",
					" len:" + len + "getClientType:"
							+ clientInfo.getClientType() + "  getAppName:"
							+ clientInfo.getAppName() + "  getArea:"
							+ clientInfo.getArea() + "  getDwAppClientVer:"
							+ SdkContext.getAppClientVersion() + "  getOsVer:"
							+ clientInfo.getOsVer() + "  getScreen"
							+ clientInfo.getScreen() + "  getArea:"
							+ clientInfo.getArea() + "  getUuid:"
							+ clientInfo.getUuid() + "  getDwGetSig:"
							+ clientInfo.getDwGetSig());
	}


	private static void writeTlv101(PacketWriter writer, String deviceFingerprint){
		// Null becomes an empty string, so the record always holds four prefixed strings: three
		// empty ones and the fingerprint. The 8 counts their prefixes.
		String fingerprint = deviceFingerprint == null ? "" : deviceFingerprint;
		int len = 8 + writer.byteLength(fingerprint);
		writer.writeShortThenInt((short) 0x65, len);
		String deviceId = "";
		writer.writeShortString(deviceId);
		String mac = "";
		writer.writeShortString(mac);
		String omgid = "";
		writer.writeShortString(omgid);
		writer.writeShortString(fingerprint);
	}
	
	/**
	 * Writes the login records inline, in the same layouts as writeSdkVersionTlv,
	 * writeClientInfoTlv, writeDeviceInfoTlv and writeTlv101. Client info, version and extra info
	 * come from SdkContext rather than parameters.
	 */
	public static void writeLoginTlvs(PacketWriter writer, WJLoginExtendProxy extendData){
		tlv_0x4 sdkVersion = SdkContext.getSdkVersion();
		if (sdkVersion == null)
			writer.writeShortThenInt((short) 0x4, 0);
		else {
			// The fixed 52 matches the length writeSdkVersionTlv declares.
			writer.writeShortThenInt((short) 0x4, 52);
			writer.writeRawString(sdkVersion.getStrHexVer());
			writer.writeRawString(sdkVersion.getstrHexGuid());
		}
		
		ClientInfo clientInfo = SdkContext.getClientInfo();
		if (clientInfo == null)
			writer.writeShortThenInt((short) 0x8, 0);
		else {
			int len = 30;
			len += writer.shortByteLength(clientInfo.getClientType());
			len += writer.shortByteLength(clientInfo.getAppName());
			
			String uuid, area;
			if(extendData != null){
				uuid = extendData.getUuid();
				area = extendData.getArea();
			}else{
				uuid = clientInfo.getUuid();
				area = clientInfo.getArea();
			}
			
			// Here the fingerprint comes from FingerprintUtil, not from the caller.
			String fingerprint = FingerprintUtil.getFingerprint(SdkContext.context);
			
			len += writer.shortByteLength(area);
			String ver = SdkContext.getAppClientVersion();
			len += writer.shortByteLength(ver);
			len += writer.shortByteLength(fingerprint);
			len += writer.shortByteLength(clientInfo.getOsVer());
			len += writer.shortByteLength(clientInfo.getScreen());
			len += writer.shortByteLength(uuid);
			String clientVersion = "5.0.6";
			String ex = SdkContext.getExtraInfo();
			len += writer.shortByteLength(clientVersion);
			len += writer.shortByteLength(ex);
			String partner = clientInfo.getPartner();
			len += writer.shortByteLength(partner);
			
			writer.writeShortThenInt((short) 0x8, len);
			writer.writeShort((short) 3);
			writer.writeShort(clientInfo.getDwAppID());
			writer.writeShortString(clientInfo.getClientType());
			writer.writeShortString(clientInfo.getOsVer());
			writer.writeShortString(ver);
			writer.writeShortString(clientInfo.getScreen());
			writer.writeShortString(clientInfo.getAppName());
			writer.writeShortString(fingerprint);
			writer.writeShortString(area);
			writer.writeShortString(uuid);
			writer.writeInt(clientInfo.getDwGetSig());
			writer.writeShortString(clientVersion);
			writer.writeShortString(ex);
			writer.writeShortString(partner);
		}
		
		// 写设备名称厂商信息
		if (clientInfo == null)
			writer.writeShortThenInt((short) 0x48, 0);
		else {
			JSONObject devJson = new JSONObject();
			try {
				devJson.put("unionId", clientInfo.getUnionId());
				devJson.put("subunionId", clientInfo.getSubunionId());
			} catch (JSONException e) {
			}
			int len = 8;
			len += writer.shortByteLength(clientInfo.getDeviceName());
			len += writer.shortByteLength(clientInfo.getDeviceBrand());
			len += writer.shortByteLength(clientInfo.getDeviceModel());
			String jsonstr = devJson.toString();
			len += writer.shortByteLength(jsonstr);
			writer.writeShortThenInt((short) 0x48, len);
			writer.writeShortString(clientInfo.getDeviceName());
			writer.writeShortString(clientInfo.getDeviceBrand());
			writer.writeShortString(clientInfo.getDeviceModel());
			writer.writeShortString(devJson.toString());
		}
		
		// The 0x65 fingerprint comes from extendData, and falls back to an empty string when
		// extendData or its value is null.
		String deviceFingerprint = extendData!=null && extendData.getDeviceFinger()!=null?extendData.getDeviceFinger():"";
		int tlvlen = 8 + writer.byteLength(deviceFingerprint);
		writer.writeShortThenInt((short) 0x65, tlvlen);
		String deviceId = "";
		writer.writeShortString(deviceId);
		String mac = "";
		writer.writeShortString(mac);
		String omgid = "";
		writer.writeShortString(omgid);
		writer.writeShortString(deviceFingerprint);
	}

}
