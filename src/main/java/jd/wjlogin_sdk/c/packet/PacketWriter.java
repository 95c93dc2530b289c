/*
 * Serializes outgoing packets on top of one PacketBuffer. setHeader appends the fixed header
 * fields, the write methods then append the body (mostly type/length/value records), and toBytes
 * returns everything written so far. Every call appends at the current position, so the header
 * must be set before any body field is written.
 */
package jd.wjlogin_sdk.c.packet;

import jd.wjlogin_sdk.packet.PacketHeader;

public final class PacketWriter {
	private PacketBuffer buffer = new PacketBuffer();
	
	public PacketWriter(){
	}
	
	/**
	 * The buffer stays open for writing after the bytes returned, so later writes append.
	 */
	public final byte[] toBytes(){
		return buffer.toBytes();
	}

	private PacketHeader header;
	
	private PacketWriter(PacketHeader header) {
		buffer.putShort(header.getErrorCode());
		buffer.putLong(header.getServerTime());
		buffer.putInt(header.getAppId());
		buffer.putInt(header.getLength());
		buffer.putInt(header.getClientId());
		buffer.putShort(header.getStatus());
		buffer.putShort(header.getFlag());
		buffer.putShort(header.getVersion());
		buffer.putShort(header.getReserved());
		buffer.putByte(header.getEncryptType());
	}

	public PacketHeader getHeader() {
		return header;
	}
	
	/**
	 * Gives the same byte count the string writers produce, so builders can sum a record's length
	 * before writing it; returns 0 for null.
	 */
	public int byteLength(String value){
		return value == null ? 0 : value.getBytes().length;
	}
	
	public short shortByteLength(String value){
		return (short) (value == null ? 0 : value.getBytes().length);
	}
	
	/**
	 * Appends 2+8+4+4+4+2+2+2+2+1 = 31 bytes, in the order TlvDecoder.readHeader reads them.
	 * Calling it a second time appends a second header after whatever was written.
	 */
	public void setHeader(PacketHeader header) {
		this.header = header;
		buffer.putShort(header.getErrorCode());
		buffer.putLong(header.getServerTime());
		buffer.putInt(header.getAppId());
		buffer.putInt(header.getLength());
		buffer.putInt(header.getClientId());
		buffer.putShort(header.getStatus());
		buffer.putShort(header.getFlag());
		buffer.putShort(header.getVersion());
		buffer.putShort(header.getReserved());
		buffer.putByte(header.getEncryptType());
	}

	private void writeByte(byte data) {
		buffer.putByte(data);
	}

	public void writeShortField(short data) {
		buffer.putShort(data);
	}

	/**
	 * 	根据short类型的长度，写string
	 */
	public void writeShortString(String data) {
		// The 2-byte prefix comes before the bytes, and null writes nothing.
		buffer.putShortString(data);
	}
	
	/**
	 * 	根据int类型的长度，写string
	 */
	public void writeIntString(String data) {
		buffer.putIntString(data);
	}
	
	/**
	 * 	写string本身，不根据长度
	 */
	public void writeRawString(String data) {
		buffer.putRawString(data);
	}

	private void writeLengthString(String data) {
		buffer.putIntString(data);
	}

	public void writeShort(short data) {
		buffer.putShort(data);
	}

	public void writeInt(int data) {
		buffer.putInt(data);
	}

	private void writeLong(long data) {
		buffer.putLong(data);
	}

	public void writeBytes(byte[] data) {
		buffer.putByteArray(data);
	}

	/**
	 * Builders use this for a record's type code followed by its 4-byte value length, or 0 for an
	 * empty record.
	 */
	public void writeShortThenInt(short shortValue, int intValue) {
		buffer.putShort(shortValue);
		buffer.putInt(intValue);
	}

}
