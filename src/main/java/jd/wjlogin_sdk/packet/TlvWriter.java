/*
 * Builds an outgoing packet by appending values to one growing ByteStream, and toBytes returns
 * everything appended so far. writeHeader should come first: it appends the 31-byte header at the
 * current end, in the same order TlvResponseParser.parseHeader reads it. The TLV fields then
 * follow through the write methods.
 */
package jd.wjlogin_sdk.packet;

import jd.wjlogin_sdk.util.ByteStream;

public final class TlvWriter {
    private ByteStream writer;
    /**
     * Set only by writeHeader, so getHeader returns null before that call.
     */
    private PacketHeader header;

    public TlvWriter() {
        this.writer = new ByteStream();
    }

    /**
     * Writes the same header bytes as writeHeader but does not store the header. getHeader
     * therefore stays null on an instance made this way.
     */
    private TlvWriter(PacketHeader header) {
        this.writer = new ByteStream();
        this.writer.writeShort(header.getCommandId());
        this.writer.writeLong(header.getTimestamp());
        this.writer.writeInt(header.getAppId());
        this.writer.writeInt(header.getLength());
        this.writer.writeInt(header.getClientId());
        this.writer.writeShort(header.getStatus());
        this.writer.writeShort(header.getFlag());
        this.writer.writeShort(header.getVersion());
        this.writer.writeShort(header.getReserved());
        this.writer.writeByte(header.getEncryptType());
    }

    public final byte[] toBytes() {
        return this.writer.toByteArray();
    }

    public final PacketHeader getHeader() {
        return this.header;
    }

    public final void writeHeader(PacketHeader header) {
        this.header = header;
        this.writer.writeShort(header.getCommandId());
        this.writer.writeLong(header.getTimestamp());
        this.writer.writeInt(header.getAppId());
        this.writer.writeInt(header.getLength());
        this.writer.writeInt(header.getClientId());
        this.writer.writeShort(header.getStatus());
        this.writer.writeShort(header.getFlag());
        this.writer.writeShort(header.getVersion());
        this.writer.writeShort(header.getReserved());
        this.writer.writeByte(header.getEncryptType());
    }

    private void writeString(String data) {
        this.writer.writeString(data);
    }

    /**
     * Returns the encoded byte count rather than the character count, using the platform default
     * charset of String.getBytes(), and casts it to short. null gives 0. Example: "abc" gives 3.
     */
    public final short getStringLength(String value) {
        if (value == null) {
            return 0;
        }
        return (short)value.getBytes().length;
    }

    public final void writeShort(short data) {
        this.writer.writeShort(data);
    }

    /**
     * Appends 4 bytes: the tag, then the value.
     */
    public final void writeShortPair(short tag, short value) {
        this.writer.writeShort(tag);
        this.writer.writeShort(value);
    }

    public final void writeText(String text) {
        this.writer.writeString(text);
    }

    public final void writeRawString(String text) {
        this.writer.writeRawString(text);
    }

    public final void writeByte(byte data) {
        this.writer.writeByte(data);
    }

    public final void writeShortValue(short data) {
        this.writer.writeShort(data);
    }

    /** A 2-byte value (the app id in TLV 8). */
    public final void writeIntValue(short data) {
        this.writer.writeShort(data);
    }

    public final void writeInt(int data) {
        this.writer.writeInt(data);
    }

    private void writeLong(long data) {
        this.writer.writeLong(data);
    }

    public final void writeBytes(byte[] data) {
        this.writer.writeBytes(data);
    }
}
