/*
 * Parses a received packet. The bytes are copied into a PacketBuffer and flipped for reading.
 * readHeader then takes the 31-byte header in PacketWriter's order, and readTlvList walks the rest
 * as records of a 2-byte type, a length and a value, collecting known types into a TlvCollection.
 * The header's reserved field picks the dialect: 4-byte length prefixes in one, 2-byte prefixes in
 * the other, with otherwise matching per-type handling. readHeader must run before readTlvList,
 * which reads the saved header. Parsing stops at the first exception and keeps the records already
 * added.
 */
package jd.wjlogin_sdk.c.packet;

import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.tlvtype.TlvAddressPair;
import jd.wjlogin_sdk.tlvtype.TlvBytes;
import jd.wjlogin_sdk.tlvtype.TlvCollection;
import jd.wjlogin_sdk.tlvtype.TlvCounter;
import jd.wjlogin_sdk.tlvtype.TlvDecodedBytes;
import jd.wjlogin_sdk.tlvtype.TlvDword;
import jd.wjlogin_sdk.tlvtype.TlvHexString;
import jd.wjlogin_sdk.tlvtype.TlvInt;
import jd.wjlogin_sdk.tlvtype.TlvLongString;
import jd.wjlogin_sdk.tlvtype.TlvMarker;
import jd.wjlogin_sdk.tlvtype.TlvShortValue;
import jd.wjlogin_sdk.tlvtype.TlvStatus;
import jd.wjlogin_sdk.util.ByteUtil;
import jd.wjlogin_sdk.util.ErrorReporter;
import jd.wjlogin_sdk.util.HexCodec;

public final class TlvDecoder {
	private TlvDecoder(byte[] data) {
		buffer = new PacketBuffer(data);
		// flip sets the limit to the data length and moves the position to 0, so reads start at
		// the first byte.
		buffer.flip();
	}
	
	private PacketBuffer buffer;
	
	private PacketHeader header;
	private PacketHeader readHeader() {
		header = new PacketHeader();
		header.setErrorCode(buffer.getShort());
		header.setServerTime(buffer.getLong());
		header.setAppId(buffer.getInt());
		header.setLength(buffer.getInt());
		header.setClientId(buffer.getInt());
		header.setStatus(buffer.getShort());
		header.setFlag(buffer.getShort());
		header.setVersion(buffer.getShort());
		header.setReserved(buffer.getShort());
		header.setEncryptType(buffer.getByte());
		return header;
	}
	
	private TlvCollection readTlvList(){
		TlvCollection tlvCollection = new TlvCollection();
		// 274 is 0x112, the reserved value TlvPacketBuilder.createHeader writes, and it selects
		// 4-byte length prefixes. Any other value falls back to 2-byte prefixes.
		boolean isNew = 274 == header.getReserved();
		if(isNew)
			return parseNewTlvs(tlvCollection);
		else
			return parseOldTlvs(tlvCollection);
	}
	
	private TlvCollection parseNewTlvs(TlvCollection tlvCollection) {
		try {
			if(tlvCollection == null)
				tlvCollection = new TlvCollection();
			int limit = buffer.limit();
			// Each pass reads one record and must consume exactly its bytes, because the next type
			// is read from wherever the position lands. The loop ends once the position reaches
			// the limit.
			for (int position = buffer.position(); position < limit; position = buffer.position()) {
				short type = buffer.getShort();
				switch (type) {
				case 16:
					TlvHexString hex = new TlvHexString();
					byte[] bsData = buffer.getIntBytes();
					hex.setValue(ByteUtil.parseByte2HexStr(bsData));
					tlvCollection.add(hex);
					break;

				case 3:
					// This is the declared value length. The fixed part read below is 8 bytes (two
					// type shorts and two string-length shorts), followed by the two strings.
					int length = buffer.getInt();

					TlvAddressPair addrTlv = new TlvAddressPair();
					addrTlv.setTypeA(buffer.getShort());
					addrTlv.setTypeB(buffer.getShort());
					short bytesA = buffer.getShort();
					addrTlv.setValueA(buffer.getStringOfLength(bytesA));
					short bytesB = buffer.getShort();
					addrTlv.setValueB(buffer.getStringOfLength(bytesB));
					tlvCollection.add(addrTlv);
					// Declared bytes beyond what was read are skipped. With length 20 and strings
					// of 5 and 3 bytes, count is 16 and 4 bytes are dropped. A length at or below
					// count skips nothing.
					int count = 8 + bytesA + bytesB;
					if (length > count)
						buffer.getBytesOfLength(length - count);
					break;

				case 114: {
					TlvCounter tlv114 = new TlvCounter();
					
					// The value is two shorts (4 bytes), and any extra declared bytes are skipped
					// so the next type is read from the right place.
					int len114 = buffer.getInt();
					tlv114.setFirst(buffer.getShort());
					tlv114.setSecond(buffer.getShort());
					tlvCollection.add(tlv114);

					if (len114 > 4) {
						len114 -= 4;
						buffer.getBytesOfLength(len114);
					}
					break;
				}

				case 24:
					TlvShortValue tlv24 = new TlvShortValue();
					tlv24.setValue(buffer.getString());
					tlvCollection.add(tlv24);
					break;

				case 21:
					// Same pattern, with a single 4-byte int value.
					int length21 = buffer.getInt();

					TlvInt intTlv = new TlvInt();
					intTlv.setValue(buffer.getInt());
					tlvCollection.add(intTlv);

					if (length21 > 4) {
						length21 -= 4;
						buffer.getBytesOfLength(length21);
					}
					break;
				case 10:
					TlvDecodedBytes tlvbytes = new TlvDecodedBytes();
					byte[] bs = buffer.getIntBytes();
					tlvbytes.setValue(HexCodec.bytesToHex(bs));
					tlvCollection.add(tlvbytes);
					break;
				case 30:
					TlvMarker markerTlv = new TlvMarker();
					markerTlv.setValue(buffer.getString());
					tlvCollection.add(markerTlv);
					break;
				case 55:
					// The value is consumed only to move past it; no item is added.
					buffer.getString();
					break;
				case 17: // tlv 17
					TlvBytes tlv17 = new TlvBytes();
					byte[] bytes = buffer.getIntBytes();
					tlv17.setValue(bytes);
					tlvCollection.add(tlv17);
					break;
				case 92: // tlv dword
					TlvDword dword = new TlvDword();
					int len92 = buffer.getInt();
					dword.setValue(buffer.getInt());
					tlvCollection.add(dword);
					if(len92 > 4){
						len92 -= 4;
						buffer.getBytesOfLength(len92);
					}
					break;
				case 14: // tlv type:14 valtype:int,int
					// The value is two ints (8 bytes). Anything declared beyond that is skipped
					// after the item is added, so the item survives even if the skip fails.
					int len14 = buffer.getInt();
					
					TlvStatus status = new TlvStatus();
					status.setStatus(buffer.getInt());
					status.setCode(buffer.getInt());
					tlvCollection.add(status);
					
					if (len14 > 8) {
						len14 -= 8;
						buffer.getBytesOfLength(len14);
					}
					break;
				case 86:// long string
					TlvLongString longString = new TlvLongString();
					longString.setValue(buffer.getString());
					tlvCollection.add(longString);
					break;
				default:
					// An unlisted type is skipped by its 4-byte length. A negative or too-large
					// length throws and ends the parse.
					buffer.getBytesOfLength(buffer.getInt());
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a truncated record, is reported here. The partly filled
			// collection is returned instead of the exception being rethrown.
			ErrorReporter.report((short)0x0105, "getNewproTlv_Exception");
		}
		return tlvCollection;
	}
	
	/**
	 * Mirrors parseNewTlvs, but every length prefix, including those inside getShortBytes and
	 * getShortString, is a short. A prefix above 32767 therefore reads as negative and fails
	 * checkReadable.
	 */
	private TlvCollection parseOldTlvs(TlvCollection tlvCollection){
		try {
			if(tlvCollection == null)
				tlvCollection = new TlvCollection();
			int limit = buffer.limit();
			for (int position = buffer.position(); position < limit; position = buffer.position()) {
				short type = buffer.getShort();
				switch (type) {
				case 16:
					TlvHexString hex = new TlvHexString();
					byte[] bsData = buffer.getShortBytes();
					hex.setValue(ByteUtil.parseByte2HexStr(bsData));
					tlvCollection.add(hex);
					break;

				case 3:
					short length = buffer.getShort();

					TlvAddressPair addrTlv = new TlvAddressPair();
					addrTlv.setTypeA(buffer.getShort());
					addrTlv.setTypeB(buffer.getShort());
					short bytesA = buffer.getShort();
					addrTlv.setValueA(buffer.getStringOfLength(bytesA));
					short bytesB = buffer.getShort();
					addrTlv.setValueB(buffer.getStringOfLength(bytesB));
					tlvCollection.add(addrTlv);
					short count = (short) (8 + bytesA + bytesB);
					if (length > count)
						buffer.getBytesOfLength(length - count);
					break;

				case 114: {
					TlvCounter tlv114 = new TlvCounter();
					int len114 = buffer.getShort();
					tlv114.setFirst(buffer.getShort());
					tlv114.setSecond(buffer.getShort());
					tlvCollection.add(tlv114);

					if (len114 > 4) {
						len114 -= 4;
						buffer.getBytesOfLength(len114);
					}
					break;
				}

				case 24:
					TlvShortValue tlv24 = new TlvShortValue();
					tlv24.setValue(buffer.getShortString());
					tlvCollection.add(tlv24);
					break;

				case 21:
					int length21 = buffer.getShort();

					TlvInt intTlv = new TlvInt();
					intTlv.setValue(buffer.getInt());
					tlvCollection.add(intTlv);

					if (length21 > 4) {
						length21 -= 4;
						buffer.getBytesOfLength(length21);
					}
					break;
				case 10:
					TlvDecodedBytes tlvbytes = new TlvDecodedBytes();
					byte[] bs = buffer.getShortBytes();
					tlvbytes.setValue(HexCodec.bytesToHex(bs));
					tlvCollection.add(tlvbytes);
					break;
				case 30:
					TlvMarker markerTlv = new TlvMarker();
					markerTlv.setValue(buffer.getShortString());
					tlvCollection.add(markerTlv);
					break;
				case 55:
					buffer.getShortString();
					break;
				case 17: // tlv 17
					TlvBytes tlv17 = new TlvBytes();
					byte[] bytes = buffer.getShortBytes();
					tlv17.setValue(bytes);
					tlvCollection.add(tlv17);
					break;
				case 92: // tlv dword
					TlvDword dword = new TlvDword();
					int len92 = buffer.getShort();
					dword.setValue(buffer.getInt());
					tlvCollection.add(dword);
					if(len92 > 4){
						len92 -= 4;
						buffer.getBytesOfLength(len92);
					}
					break;
				case 14: // tlv type:14 valtype:int,int
					short len14 = buffer.getShort();
					
					TlvStatus status = new TlvStatus();
					status.setStatus(buffer.getInt());
					status.setCode(buffer.getInt());
					if (len14 > 8) {
						int byteLength = len14 - 8;
						buffer.getBytesOfLength(byteLength);
					}
					// Unlike the new dialect, the status item is added only after its extra bytes
					// are skipped, so a failing skip leaves it out of the collection.
					tlvCollection.add(status);
					break;
				case 86:// long string
					TlvLongString longString = new TlvLongString();
					longString.setValue(buffer.getShortString());
					tlvCollection.add(longString);
					break;
				default:
					// An unlisted type is skipped by a 2-byte length.
					buffer.getBytesOfLength(buffer.getShort());
					break;
				}
			}
		} catch (Exception e) {
			ErrorReporter.report((short)0x0102, "getOldproTlv_Exception");
		}
		return tlvCollection;
	}

}
