/*
 * Holds the fixed fields of a packet header as plain mutable values. TlvResponseParser.parseHeader
 * fills the ten fields from commandId to encryptType in declaration order, and
 * TlvWriter.writeHeader writes them back in that same order. That makes 31 bytes in all
 * (2+8+4+4+4+2+2+2+2+1). The string fields, serverTime and errorCode are not part of that byte
 * layout, and the string fields can be reached only through private accessors.
 */
package jd.wjlogin_sdk.packet;

public final class PacketHeader {
    /**
     * The fields from here through encryptType are listed in wire order. Reordering the
     * declarations has no effect on the bytes. The read sequence in the parser and the write
     * sequence in the writer must stay in step with each other.
     */
    private short commandId;
    private long timestamp;
    private int appId;
    private int length;
    private int clientId;
    private short status;
    private short flag;
    private short version;
    private short reserved;
    private byte encryptType;
    private String account;
    private String token;
    private String sid;
    private String ticket;
    private String nonce;
    /**
     * serverTime and errorCode are neither read from nor written to the byte stream by the parser
     * or writer. They change only through their public setters.
     */
    private long serverTime;
    private short errorCode;

    public final short getErrorCode() {
        return this.errorCode;
    }

    public final void setErrorCode(short errorCode) {
        this.errorCode = errorCode;
    }

    public final long getServerTime() {
        return this.serverTime;
    }

    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * These are private accessors for the string fields, so nothing outside this class can read or
     * set account, token, sid, ticket or nonce.
     */
    private String getAccount() {
        return this.account;
    }

    private void setAccount(String account) {
        this.account = account;
    }

    private String getToken() {
        return this.token;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private String getSid() {
        return this.sid;
    }

    private void setSid(String sid) {
        this.sid = sid;
    }

    private String getTicket() {
        return this.ticket;
    }

    private void setTicket(String ticket) {
        this.ticket = ticket;
    }

    private String getNonce() {
        return this.nonce;
    }

    private void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public final int getAppId() {
        return this.appId;
    }

    public final void setAppId(int appId) {
        this.appId = appId;
    }

    public final short getVersion() {
        return this.version;
    }

    public final void setVersion(short version) {
        this.version = version;
    }

    public final short getCommandId() {
        return this.commandId;
    }

    public final void setCommandId(short commandId) {
        this.commandId = commandId;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final int getClientId() {
        return this.clientId;
    }

    public final void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public final short getStatus() {
        return this.status;
    }

    public final void setStatus(short status) {
        this.status = status;
    }

    public final short getFlag() {
        return this.flag;
    }

    public final void setFlag(short flag) {
        this.flag = flag;
    }

    public final short getReserved() {
        return this.reserved;
    }

    public final void setReserved(short reserved) {
        this.reserved = reserved;
    }

    public final byte getEncryptType() {
        return this.encryptType;
    }

    public final void setEncryptType(byte encryptType) {
        this.encryptType = encryptType;
    }
}
