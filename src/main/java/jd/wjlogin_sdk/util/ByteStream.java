/*
 * Packets are built front to back with the write calls, and toByteArray copies out what has been
 * written. To parse, wrap the received bytes, call startReading, then read the fields in the same
 * order they were written. A read past the limit throws ByteBuffer's BufferUnderflowException.
 */
package jd.wjlogin_sdk.util;

import java.nio.ByteBuffer;

/**
 * Growable big-endian buffer for the packets of the login protocol: texts and byte arrays carry a
 * 2-byte length prefix (a null text is written as length 0).
 */
public final class ByteStream {
    private ByteBuffer buffer;

    public ByteStream() {
        // Starts with 256 bytes; ensure grows the buffer on demand.
        buffer = ByteBuffer.allocate(256);
    }

    public ByteStream(byte[] data) {
        buffer = ByteBuffer.allocate(data.length);
        // put leaves the position at the end, so startReading must run before any read, or the
        // first read underflows at once.
        buffer.put(data);
    }

    /** Switches from writing to reading the bytes written so far. */
    public final void startReading() {
        // The flip makes the limit the written length and the position zero; a second flip would
        // set the limit to the current read position.
        buffer.flip();
    }

    public final int limit() {
        return buffer.limit();
    }

    public final int position() {
        return buffer.position();
    }

    private void ensure(int n) {
        if (buffer.remaining() < n) {
            // Grows to twice the old capacity plus the request: a full 256-byte buffer asked for 4
            // more becomes (256 + 4) * 2 = 520 bytes.
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + n) * 2);
            buffer.flip();
            // Flipping and then putting copies bytes 0 up to the old position and keeps that
            // position in the new buffer, so writing carries on where it stopped.
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public final void writeByte(byte v) {
        ensure(1);
        buffer.put(v);
    }

    public final void writeShort(short v) {
        ensure(2);
        buffer.putShort(v);
    }

    public final void writeInt(int v) {
        ensure(4);
        buffer.putInt(v);
    }

    public final void writeLong(long v) {
        ensure(8);
        buffer.putLong(v);
    }

    /**
     * No length prefix and nothing for null, so the reader must already know the byte count.
     */
    public final void writeRawString(String s) {
        if (s == null) {
            return;
        }
        byte[] b = s.getBytes();
        ensure(b.length);
        buffer.put(b);
    }

    public final void writeString(String s) {
        if (s == null) {
            writeShort((short) 0);
            return;
        }
        byte[] b = s.getBytes();
        // The prefix counts bytes in the platform default charset, not characters: "ab" is written
        // as 00 02 61 62. Above 32767 bytes the short cast turns the prefix negative.
        writeShort((short) b.length);
        ensure(b.length);
        buffer.put(b);
    }

    public final void writeBytes(byte[] b) {
        if (b == null) {
            writeShort((short) 0);
            return;
        }
        writeShort((short) b.length);
        ensure(b.length);
        buffer.put(b);
    }

    public final byte[] toByteArray() {
        // Uses the position as the written length, so call it before startReading.
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    public final byte readByte() {
        return buffer.get();
    }

    public final short readShort() {
        return buffer.getShort();
    }

    public final int readInt() {
        return buffer.getInt();
    }

    public final long readLong() {
        return buffer.getLong();
    }

    public final byte[] readBytes(int n) {
        byte[] b = new byte[n];
        buffer.get(b);
        return b;
    }

    public final String readString(int n) {
        return new String(readBytes(n));
    }

    /**
     * Reads a signed 2-byte length, then that many bytes: 00 03 61 62 63 gives "abc".
     */
    public final String readLengthPrefixedString() {
        return readString(readShort());
    }

    public final byte[] readLengthPrefixedBytes() {
        return readBytes(readShort());
    }
}
