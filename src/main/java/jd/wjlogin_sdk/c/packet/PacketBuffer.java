/*
 * Wraps a ByteBuffer to build and parse big-endian packets. The put methods append fixed-width
 * numbers, and strings or byte arrays with an optional 2- or 4-byte length prefix, growing the
 * storage when needed. The get methods read the same shapes back. `length` counts bytes written
 * and `readCount` counts bytes consumed. A buffer built from an array must be flipped before any
 * get, and toBytes hands out the written bytes while leaving the buffer ready for more puts.
 */
package jd.wjlogin_sdk.c.packet;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PacketBuffer {
	private int readCount;
	/**
	 * Bytes written so far; toBytes copies exactly this many, and ensureCapacity measures growth
	 * against it.
	 */
	private int length;
	private static final int DEFAULT_CAPACITY = 1024;
	/**
	 * Stays 0 for a buffer built from an array, so the first put on such a buffer always
	 * reallocates.
	 */
	private int capacity;
	private ByteBuffer buffer;

	public PacketBuffer() {
		buffer = ByteBuffer.allocate(DEFAULT_CAPACITY);
		capacity = DEFAULT_CAPACITY;
	}

	/**
	 * Leaves the position after the copied bytes, so a reader must call flip first, as TlvDecoder
	 * does.
	 */
	public PacketBuffer(byte[] bs) {
		length = bs.length;
		buffer = ByteBuffer.allocate(length);
		buffer.put(bs);
	}

	public final int limit(){
		return buffer.limit();
	}
	
	public final int position(){
		return buffer.position();
	}
	
	/**
	 * Flips the buffer to read the `length` bytes out, then reopens it for writing after them, so
	 * later puts append and toBytes can be called again.
	 */
	public final byte[] toBytes() {
		flip();
		byte[] res = new byte[length];
		for (int i = 0; i < length; ++i)
			res[i] = buffer.get();
		((Buffer) buffer).limit(buffer.capacity());
		return res;
	}


	

	/////////////////////////////////////////////////////////////////////////
	/////////////////////// Put data to buffer //////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	public final void putByte(byte value) {
		ensureCapacity(1);
		buffer.put(value);
		length += 1;
		updateLength();
	}

	public final void putShort(short value) {
		ensureCapacity(2);
		buffer.putShort(value);
		length += 2;
		updateLength();
	}

	public final void putInt(int value) {
		ensureCapacity(4);
		buffer.putInt(value);
		length += 4;
		updateLength();
	}
	
	public final void putLong(long value){
		ensureCapacity(8);
		buffer.putLong(value);
		length += 8;
		updateLength();
	}
	
	public final void putShortString(String value){
		// A null string writes nothing at all, not even a zero-length prefix.
		if (value == null)
			return;
		// String bytes use the platform default charset, and the getters decode with new
		// String(bytes), which uses the same charset.
		byte[] bs = value.getBytes();
		// The prefix is bs.length cast to short, so it matches the data only up to 32767 bytes.
		short len = (short) bs.length;
		// putShort reserves its own room and adds 2 to length, so only the payload is reserved and
		// counted below.
		putShort(len);
		ensureCapacity(len);
		buffer.put(bs);
		length += len;
		updateLength();
	}
	
	public final void putIntString(String value){
		if (value == null)
			return;
		byte[] bs = value.getBytes();
		int len = bs.length;
		putInt(len);
		ensureCapacity(len);
		buffer.put(bs);
		length += len;
		updateLength();
	}
	
	public final void putRawString(String value){
		if (value == null)
			return;
		byte[] bs = value.getBytes();
		// No prefix is written, so a reader must already know the byte count, as getStringOfLength
		// requires.
		int len = bs.length;
		ensureCapacity(len);
		buffer.put(bs);
		length += len;
		updateLength();
	}
	
	public final void putByteArray(byte[] value){
		if (value == null)
			return;
		int len = value.length;
		putInt(len);
		ensureCapacity(len);
		buffer.put(value);
		length += len;
		updateLength();
	}
	
	// keep the current total length at offset 2 of the buffer
	private void updateLength() {
		buffer.putLong(2, length);
	}

	private void ensureCapacity(int bytesToWrite) {
		// Grows to the old capacity plus the total needed. With length 1020 and 8 more bytes to
		// write, 1028 > 1024, so capacity becomes 1024 + 1028 = 2052.
		if (length + bytesToWrite > capacity) {
			capacity += length + bytesToWrite;
			ByteBuffer buf = ByteBuffer.allocate(capacity);
			// toBytes flips the old buffer to copy its `length` written bytes. The new buffer's
			// position ends right after them, so the pending put appends in place.
			buf.put(toBytes());
			this.buffer = buf;
		}
	}
	
	public static int byteLength(String value){
		// Counts bytes in the default charset, matching what the put methods write; returns 0 for
		// null.
		return value == null ? 0 : value.getBytes().length;
	}
	
	public static short shortByteLength(String value){
		return (short) (value == null ? 0 : value.getBytes().length);
	}
	

	/////////////////////////////////////////////////////////////////////////
	/////////////////////// Get data from buffer //////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	public final byte getByte() {
		readCount += 1;
		return buffer.get();
	}

	public final short getShort() {
		readCount = (short) (readCount + 2);
		return buffer.getShort();
	}

	public final int getInt() {
		readCount += 4;
		return buffer.getInt();
	}
	
	public final long getLong(){
		readCount += 8;
		return buffer.getLong();
	}
	
	public final String getString(){
		//数据包中int值
		int len = getInt();

		// The check runs before the array is allocated, so a bad prefix throws
		// BufferUnderflowException instead of allocating a huge or negative-sized array.
		checkReadable(len);
		byte[] bs = new byte[len];
		for(int i = 0; i < len; ++i)
			bs[i] = buffer.get();
		readCount += len;
		return new String(bs);
	}
	
	public final String getShortString(){
		// A prefix with its top bit set reads as negative (0x8000 is -32768), and checkReadable
		// rejects it.
		short len = getShort();
		checkReadable(len);
		byte[] bs = new byte[len];
		for(int i = 0; i < len; ++i)
			bs[i] = buffer.get();
		readCount += len;
		return new String(bs);
	}
	
	public final String getStringOfLength(int length){
		checkReadable(length);
		byte[] bs = new byte[length];
		for(int i = 0; i < length; ++i)
			bs[i] = buffer.get();
		readCount += length;
		return new String(bs);
	}
	
	public final byte[] getIntBytes(){
		int len = getInt();
		checkReadable(len);
		byte[] bs = new byte[len];
		for(int i = 0; i < len; ++i)
			bs[i] = buffer.get();
		readCount += len;
		return bs;
	}
	
	public final byte[] getShortBytes(){
		short len = getShort();
		checkReadable(len);
		byte[] bs = new byte[len];
		for(int i = 0; i < len; ++i)
			bs[i] = buffer.get();
		readCount += len;
		return bs;
	}
	
	public final byte[] getBytesOfLength(int length){
		checkReadable(length);
		byte[] bs = new byte[length];
		for(int i = 0; i < length; ++i)
			bs[i] = buffer.get();
		readCount += length;
		return bs;
	}

	public final void flip() {
		((Buffer) buffer).flip();
	}
	
	private boolean isFinished(){
		return readCount >= length;
	}

	private void checkReadable(int len) {
		// Rejects a negative length, or one longer than the bytes between position and limit. For
		// example, a length of 50 with 20 bytes left throws.
		if (len < 0 || len > buffer.remaining())
			throw new BufferUnderflowException();
	}

}
