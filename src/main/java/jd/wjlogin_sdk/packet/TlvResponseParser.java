/*
 * Decodes a received packet. parseHeader reads the fixed header, then parseTlvs walks the rest of
 * the buffer as tag-length-value records and stores each known one in a TlvCollection. Both
 * methods share one ByteStream cursor, so parseHeader must be called first; otherwise parseTlvs
 * would read header bytes as tags. Unknown tags are skipped by their length, and fixed-layout
 * records drop any trailing bytes beyond the fields they know. A parse failure is reported, and
 * the caller gets whatever was collected up to that point.
 */
package jd.wjlogin_sdk.packet;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.tlvtype.TlvAddress;
import jd.wjlogin_sdk.tlvtype.TlvAddressPair;
import jd.wjlogin_sdk.tlvtype.TlvBinary;
import jd.wjlogin_sdk.tlvtype.TlvBytes;
import jd.wjlogin_sdk.tlvtype.TlvCode;
import jd.wjlogin_sdk.tlvtype.TlvCollection;
import jd.wjlogin_sdk.tlvtype.TlvCounter;
import jd.wjlogin_sdk.tlvtype.TlvData;
import jd.wjlogin_sdk.tlvtype.TlvDecodedBytes;
import jd.wjlogin_sdk.tlvtype.TlvDword;
import jd.wjlogin_sdk.tlvtype.TlvFlags;
import jd.wjlogin_sdk.tlvtype.TlvHexString;
import jd.wjlogin_sdk.tlvtype.TlvIdentity;
import jd.wjlogin_sdk.tlvtype.TlvInt;
import jd.wjlogin_sdk.tlvtype.TlvIntValue;
import jd.wjlogin_sdk.tlvtype.TlvLabel;
import jd.wjlogin_sdk.tlvtype.TlvLevel;
import jd.wjlogin_sdk.tlvtype.TlvListItem;
import jd.wjlogin_sdk.tlvtype.TlvLong;
import jd.wjlogin_sdk.tlvtype.TlvLongString;
import jd.wjlogin_sdk.tlvtype.TlvMarker;
import jd.wjlogin_sdk.tlvtype.TlvPayload;
import jd.wjlogin_sdk.tlvtype.TlvRecord;
import jd.wjlogin_sdk.tlvtype.TlvSecret;
import jd.wjlogin_sdk.tlvtype.TlvSession;
import jd.wjlogin_sdk.tlvtype.TlvShortValue;
import jd.wjlogin_sdk.tlvtype.TlvSignature;
import jd.wjlogin_sdk.tlvtype.TlvStatus;
import jd.wjlogin_sdk.tlvtype.TlvStringValue;
import jd.wjlogin_sdk.tlvtype.TlvTicket;
import jd.wjlogin_sdk.tlvtype.TlvTimestamp;
import jd.wjlogin_sdk.tlvtype.TlvToken;
import jd.wjlogin_sdk.tlvtype.TlvUrl;
import jd.wjlogin_sdk.util.ByteStream;
import jd.wjlogin_sdk.util.ByteUtil;
import jd.wjlogin_sdk.util.ErrorReporter;
import jd.wjlogin_sdk.util.HexCodec;

public final class TlvResponseParser {
    /**
     * This is the single read cursor shared by parseHeader and parseTlvs. Every read advances it,
     * so the order of calls decides which bytes each method sees.
     */
    private ByteStream reader;
    /**
     * Kept from the last parseHeader call; parseTlvs does not consult it.
     */
    private PacketHeader header;

    public TlvResponseParser(byte[] data) {
        this.reader = new ByteStream(data);
        // The stream is switched to reading at construction, so both parse methods can read
        // straight away.
        this.reader.startReading();
    }

    /**
     * Reads the 31-byte header field by field, in the order TlvWriter.writeHeader emits it, and
     * leaves the cursor on the first TLV tag. Each call builds a new PacketHeader. A second call
     * would read TLV bytes as another header.
     */
    public final PacketHeader parseHeader() {
        this.header = new PacketHeader();
        this.header.setCommandId(this.reader.readShort());
        this.header.setTimestamp(this.reader.readLong());
        this.header.setAppId(this.reader.readInt());
        this.header.setLength(this.reader.readInt());
        this.header.setClientId(this.reader.readInt());
        this.header.setStatus(this.reader.readShort());
        this.header.setFlag(this.reader.readShort());
        this.header.setVersion(this.reader.readShort());
        this.header.setReserved(this.reader.readShort());
        this.header.setEncryptType(this.reader.readByte());
        return this.header;
    }

    /**
     * Each record is a 2-byte tag, a 2-byte length and a body. A setter on the collection replaces
     * any earlier value, so when a tag repeats, the last record wins. Tag 120 is the only one
     * gathered into a list.
     */
    public final TlvCollection parseTlvs() {
        TlvCollection collection = new TlvCollection();
        try {
            // The loop runs until the cursor reaches the stream limit. It ends early only when an
            // exception is thrown, for example by a read past the end of the data.
            int dataEnd = this.reader.limit();
            int currentPos = this.reader.position();
            // Stays null until the first tag 120 arrives. A packet without that tag therefore
            // leaves the collection's list unset rather than empty.
            List<TlvListItem> listItemList = null;
            while (currentPos < dataEnd) {
                short tag = this.reader.readShort();
                switch (tag) {
                    case 24: {
                        TlvShortValue value = new TlvShortValue();
                        // readLengthPrefixedString consumes the 2-byte length and then that many
                        // bytes. Cases that use it therefore need no separate skip step.
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setShortValue(value);
                        break;
                    }
                    case 53: {
                        TlvData value = new TlvData();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setData(value);
                        break;
                    }
                    // An unknown tag is skipped by reading and dropping len bytes, which keeps the
                    // cursor on the next tag. Its place among the cases does not matter, because
                    // Java runs default only when no case label matches.
                    default: {
                        int len = this.reader.readShort();
                        this.reader.readString(len);
                        break;
                    }
                    case 78: {
                        TlvLevel value = new TlvLevel();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setLevel(value);
                        break;
                    }
                    case 86: {
                        TlvLongString value = new TlvLongString();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setLongString(value);
                        break;
                    }
                    case 119: {
                        TlvUrl value = new TlvUrl();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setUrl(value);
                        break;
                    }
                    // Fixed-layout records read the length themselves, decode the fields they
                    // know, then drop any bytes beyond those. Example: len 6 with a 4-byte int
                    // leaves 2 extra bytes to skip, while len 4 skips nothing.
                    case 27: {
                        int len = this.reader.readShort();
                        TlvIntValue value = new TlvIntValue();
                        value.setValue(this.reader.readInt());
                        collection.setIntValue(value);
                        if (len <= 4) break;
                        this.reader.readString(len - 4);
                        break;
                    }
                    case 50: {
                        TlvTicket value = new TlvTicket();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setTicket(value);
                        break;
                    }
                    // The bytes consumed are the two string lengths plus their two 2-byte
                    // prefixes. Example: len 20 with ipLen1 7 and ipLen2 7 gives 7+7+4 = 18, so 2
                    // trailing bytes are skipped.
                    case 15: {
                        short len = this.reader.readShort();
                        TlvAddress value = new TlvAddress();
                        short ipLen1 = this.reader.readShort();
                        String ip1 = this.reader.readString(ipLen1);
                        value.addAddress(ip1);
                        short ipLen2 = this.reader.readShort();
                        String ip2 = this.reader.readString(ipLen2);
                        value.addAddress(ip2);
                        collection.setAddress(value);
                        if (len - (short)(ipLen1 + ipLen2 + 4) <= 0) break;
                        this.reader.readString(len - (short)(ipLen1 + ipLen2 + 4));
                        break;
                    }
                    // Tags 171, 35, 17 and 170 keep their body as a raw byte array with no
                    // conversion.
                    case 171: {
                        TlvSignature value = new TlvSignature();
                        value.setValue(this.reader.readLengthPrefixedBytes());
                        collection.setSignature(value);
                        break;
                    }
                    // The 13 fixed bytes are four 2-byte string prefixes, the 4-byte flag and the
                    // reserved byte. Example: id 5, terminal 3, platform 4 and ext 0 give
                    // 5+3+4+0+13 = 25, so len 25 skips nothing.
                    case 29: {
                        short len = this.reader.readShort();
                        TlvFlags value = new TlvFlags();
                        short idLen = this.reader.readShort();
                        String id = this.reader.readString(idLen);
                        value.setId(id);
                        int flag = this.reader.readInt();
                        value.setFlag(flag);
                        short termLen = this.reader.readShort();
                        String terminal = this.reader.readString(termLen);
                        value.setTerminal(terminal);
                        short platformLen = this.reader.readShort();
                        String platform = this.reader.readString(platformLen);
                        value.setPlatform(platform);
                        short extLen = this.reader.readShort();
                        String ext = this.reader.readString(extLen);
                        value.setExtension(ext);
                        byte reserved = this.reader.readByte();
                        value.setReserved(reserved);
                        collection.setFlags(value);
                        if (len - (short)(idLen + termLen + platformLen + extLen + 13) <= 0) break;
                        this.reader.readString(len - (short)(idLen + termLen + platformLen + extLen + 13));
                        break;
                    }
                    case 30: {
                        TlvMarker value = new TlvMarker();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setMarker(value);
                        break;
                    }
                    case 92: {
                        int len = this.reader.readShort();
                        TlvDword value = new TlvDword();
                        value.setValue(this.reader.readInt());
                        collection.setDword(value);
                        if (len <= 4) break;
                        this.reader.readString(len - 4);
                        break;
                    }
                    // Two 4-byte ints make the 8 known bytes. A longer record has its tail
                    // dropped.
                    case 14: {
                        int len = this.reader.readShort();
                        TlvStatus value = new TlvStatus();
                        value.setPrimary(this.reader.readInt());
                        value.setSecondary(this.reader.readInt());
                        collection.setStatus(value);
                        if (len <= 8) break;
                        this.reader.readString(len - 8);
                        break;
                    }
                    case 49: {
                        TlvRecord value = new TlvRecord();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setRecord(value);
                        break;
                    }
                    // One type byte plus a 4-byte int make the 5 known bytes.
                    case 34: {
                        int len = this.reader.readShort();
                        TlvIdentity value = new TlvIdentity();
                        byte type = this.reader.readByte();
                        value.setType(type);
                        int ipInt = this.reader.readInt();
                        value.setIp(ipInt);
                        collection.setIdentity(value);
                        if (len <= 5) break;
                        this.reader.readString(len - 5);
                        break;
                    }
                    case 35: {
                        TlvBinary value = new TlvBinary();
                        value.setValue(this.reader.readLengthPrefixedBytes());
                        collection.setBinary(value);
                        break;
                    }
                    // Each tag 120 appends one item, so items keep the order in which they arrive.
                    // Its 10 fixed bytes are the five 2-byte string prefixes.
                    case 120: {
                        if (listItemList == null) {
                            listItemList = new ArrayList<TlvListItem>();
                        }
                        short len = this.reader.readShort();
                        TlvListItem value = new TlvListItem();
                        short len1 = this.reader.readShort();
                        String s1 = this.reader.readString(len1);
                        value.setFirstText(s1);
                        short len2 = this.reader.readShort();
                        String s2 = this.reader.readString(len2);
                        value.setSecondText(s2);
                        short len3 = this.reader.readShort();
                        String s3 = this.reader.readString(len3);
                        value.setThirdText(s3);
                        short len4 = this.reader.readShort();
                        String s4 = this.reader.readString(len4);
                        value.setFourthText(s4);
                        short len5 = this.reader.readShort();
                        String s5 = this.reader.readString(len5);
                        value.setFifthText(s5);
                        listItemList.add(value);
                        if (len - (short)(len1 + len2 + len3 + len4 + len5 + 10) <= 0) break;
                        this.reader.readString(len - (short)(len1 + len2 + len3 + len4 + len5 + 10));
                        break;
                    }
                    // The body is stored as the hex text returned by ByteUtil.parseByte2HexStr,
                    // not as a byte array.
                    case 16: {
                        TlvHexString value = new TlvHexString();
                        byte[] dataByte = this.reader.readLengthPrefixedBytes();
                        String dataString = ByteUtil.parseByte2HexStr(dataByte);
                        value.setValue(dataString);
                        collection.setHexString(value);
                        break;
                    }
                    case 17: {
                        TlvBytes value = new TlvBytes();
                        value.setValue(this.reader.readLengthPrefixedBytes());
                        collection.setBytes(value);
                        break;
                    }
                    // Two 2-byte counts make the 4 known bytes.
                    case 114: {
                        TlvCounter value = new TlvCounter();
                        int len = this.reader.readShort();
                        short num1 = this.reader.readShort();
                        value.setFirstCount(num1);
                        short num2 = this.reader.readShort();
                        value.setSecondCount(num2);
                        collection.setCounter(value);
                        if (len <= 4) break;
                        this.reader.readString(len - 4);
                        break;
                    }
                    case 21: {
                        int len = this.reader.readShort();
                        TlvInt value = new TlvInt();
                        value.setValue(this.reader.readInt());
                        collection.setInt(value);
                        if (len <= 4) break;
                        this.reader.readString(len - 4);
                        break;
                    }
                    case 170: {
                        TlvPayload value = new TlvPayload();
                        value.setValue(this.reader.readLengthPrefixedBytes());
                        collection.setPayload(value);
                        break;
                    }
                    // The length is read and ignored, and exactly 4 bytes are then read as the
                    // timestamp. This case depends on the body being exactly 4 bytes long for the
                    // cursor to land on the next tag.
                    case 172: {
                        this.reader.readShort();
                        TlvTimestamp timestamp = new TlvTimestamp();
                        timestamp.setTimestamp(this.reader.readInt());
                        collection.setTimestamp(timestamp);
                        break;
                    }
                    case 23: {
                        TlvLong value = new TlvLong();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setLong(value);
                        break;
                    }
                    // Tags 55 and 77 are consumed and dropped, in the same way as an unknown tag.
                    case 55: {
                        this.reader.readLengthPrefixedString();
                        break;
                    }
                    case 77: {
                        this.reader.readLengthPrefixedString();
                        break;
                    }
                    // The bytes pass through HexCodec.decode before they are stored.
                    case 10: {
                        TlvDecodedBytes value = new TlvDecodedBytes();
                        byte[] dataByte = this.reader.readLengthPrefixedBytes();
                        value.setValue(HexCodec.decode(dataByte));
                        collection.setDecodedBytes(value);
                        break;
                    }
                    case 25: {
                        TlvStringValue value = new TlvStringValue();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setStringValue(value);
                        break;
                    }
                    case 152: {
                        TlvSession value = new TlvSession();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setSession(value);
                        break;
                    }
                    case 132: {
                        TlvLabel value = new TlvLabel();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setLabel(value);
                        break;
                    }
                    case 36: {
                        TlvCode value = new TlvCode();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setCode(value);
                        break;
                    }
                    case 134: {
                        TlvToken value = new TlvToken();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setToken(value);
                        break;
                    }
                    // The 8 fixed bytes are the two 2-byte ports and the two 2-byte name prefixes.
                    // Example: names of 9 and 4 bytes give 9+8+4 = 21, so len 21 skips nothing.
                    case 3: {
                        short len = this.reader.readShort();
                        TlvAddressPair value = new TlvAddressPair();
                        short port1 = this.reader.readShort();
                        value.setFirstPort(port1);
                        short port2 = this.reader.readShort();
                        value.setSecondPort(port2);
                        short name1Len = this.reader.readShort();
                        String name1 = this.reader.readString(name1Len);
                        value.setFirstHost(name1);
                        short name2Len = this.reader.readShort();
                        String name2 = this.reader.readString(name2Len);
                        value.setSecondHost(name2);
                        if (len - (short)(name1Len + 8 + name2Len) > 0) {
                            this.reader.readString(len - (short)(name1Len + 8 + name2Len));
                        }
                        collection.setAddressPair(value);
                        break;
                    }
                    case 38: {
                        TlvSecret value = new TlvSecret();
                        value.setValue(this.reader.readLengthPrefixedString());
                        collection.setSecret(value);
                    }
                }
                // The loop condition is tested again from the cursor after each record.
                currentPos = this.reader.position();
            }
            // The list is attached only after the loop completes. If an exception stops parsing,
            // items gathered so far never reach the collection.
            if (listItemList != null) {
                collection.setListItems(listItemList);
            }
        }
        catch (Exception e) {
            ErrorReporter.report((short)258, "getTLV_Exception");
        }
        return collection;
    }
}
