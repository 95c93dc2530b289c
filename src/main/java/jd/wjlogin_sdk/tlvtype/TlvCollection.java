/*
 * Holds the decoded TLVs of one reply in typed slots, one field per TLV type, so code that reads a
 * reply asks a getter for a slot instead of scanning a list. Every slot starts null and stays null
 * when the reply lacks that TLV, so each getter's result must be null-checked before use. Setters
 * simply overwrite the slot, so if the same type is set twice only the last value survives. The
 * repeated tag is the one exception: its entries are kept together as a list.
 */
package jd.wjlogin_sdk.tlvtype;

import java.util.List;

/** The TLVs of one reply, one slot per tag (tag 120 as a list). */
public final class TlvCollection {
    /**
     * The slots are independent: no setter touches another slot, and nothing here checks that a
     * reply carried the slots a caller needs.
     */
    private TlvAddress addressTlv;
    private TlvAddressPair addressPairTlv;
    private TlvBinary binaryTlv;
    private TlvBytes bytesTlv;
    private TlvCode codeTlv;
    private TlvCounter counterTlv;
    private TlvData dataTlv;
    /**
     * Despite its type name, a TlvDecodedBytes carries text, not a byte array.
     */
    private TlvDecodedBytes decodedBytesTlv;
    /**
     * The dword, int and intValue slots are separate types holding ints; reading one never falls
     * back to another.
     */
    private TlvDword dwordTlv;
    private TlvFlags flagsTlv;
    private TlvHexString hexStringTlv;
    private TlvIdentity identityTlv;
    private TlvInt intTlv;
    private TlvIntValue intValueTlv;
    private TlvLabel labelTlv;
    private TlvLevel levelTlv;
    /**
     * A TlvLong holds text, not a number, so parse it where a numeric value is needed.
     */
    private TlvLong longTlv;
    private TlvLongString longStringTlv;
    private TlvMarker markerTlv;
    private TlvPayload payloadTlv;
    private TlvRecord recordTlv;
    private TlvSecret secretTlv;
    private TlvSession sessionTlv;
    /**
     * A TlvShortValue also carries text, not a short.
     */
    private TlvShortValue shortValueTlv;
    private TlvSignature signatureTlv;
    private TlvStatus statusTlv;
    private TlvStringValue stringValueTlv;
    private TlvTicket ticketTlv;
    /**
     * Holds an int count of seconds, which its getValue widens to long.
     */
    private TlvTimestamp timestampTlv;
    private TlvToken tokenTlv;
    private TlvUrl urlTlv;
    /**
     * Null until setListItems runs; a null list and an empty list are different states for
     * readers.
     */
    private List<TlvListItem> listItems;

    /**
     * Keeps the reference, so addAddress calls made later on the same TlvAddress show through
     * getAddress.
     */
    public final void setAddress(TlvAddress value) {
        this.addressTlv = value;
    }

    public final TlvAddress getAddress() {
        return addressTlv;
    }

    public final void setAddressPair(TlvAddressPair value) {
        this.addressPairTlv = value;
    }

    public final TlvAddressPair getAddressPair() {
        return addressPairTlv;
    }

    public final void setBinary(TlvBinary value) {
        this.binaryTlv = value;
    }

    public final TlvBinary getBinary() {
        return binaryTlv;
    }

    public final void setBytes(TlvBytes value) {
        this.bytesTlv = value;
    }

    public final TlvBytes getBytes() {
        return bytesTlv;
    }

    public final void setCode(TlvCode value) {
        this.codeTlv = value;
    }

    public final TlvCode getCode() {
        return codeTlv;
    }

    public final void setCounter(TlvCounter value) {
        this.counterTlv = value;
    }

    public final TlvCounter getCounter() {
        return counterTlv;
    }

    public final void setData(TlvData value) {
        this.dataTlv = value;
    }

    public final TlvData getData() {
        return dataTlv;
    }

    public final void setDecodedBytes(TlvDecodedBytes value) {
        this.decodedBytesTlv = value;
    }

    public final TlvDecodedBytes getDecodedBytes() {
        return decodedBytesTlv;
    }

    public final void setDword(TlvDword value) {
        this.dwordTlv = value;
    }

    public final TlvDword getDword() {
        return dwordTlv;
    }

    public final void setFlags(TlvFlags value) {
        this.flagsTlv = value;
    }

    public final TlvFlags getFlags() {
        return flagsTlv;
    }

    public final void setHexString(TlvHexString value) {
        this.hexStringTlv = value;
    }

    public final TlvHexString getHexString() {
        return hexStringTlv;
    }

    public final void setIdentity(TlvIdentity value) {
        this.identityTlv = value;
    }

    public final TlvIdentity getIdentity() {
        return identityTlv;
    }

    public final void setInt(TlvInt value) {
        this.intTlv = value;
    }

    public final TlvInt getInt() {
        return intTlv;
    }

    public final void setIntValue(TlvIntValue value) {
        this.intValueTlv = value;
    }

    public final TlvIntValue getIntValue() {
        return intValueTlv;
    }

    public final void setLabel(TlvLabel value) {
        this.labelTlv = value;
    }

    public final TlvLabel getLabel() {
        return labelTlv;
    }

    public final void setLevel(TlvLevel value) {
        this.levelTlv = value;
    }

    public final TlvLevel getLevel() {
        return levelTlv;
    }

    public final void setLong(TlvLong value) {
        this.longTlv = value;
    }

    public final TlvLong getLong() {
        return longTlv;
    }

    public final void setLongString(TlvLongString value) {
        this.longStringTlv = value;
    }

    public final TlvLongString getLongString() {
        return longStringTlv;
    }

    public final void setMarker(TlvMarker value) {
        this.markerTlv = value;
    }

    public final TlvMarker getMarker() {
        return markerTlv;
    }

    public final void setPayload(TlvPayload value) {
        this.payloadTlv = value;
    }

    public final TlvPayload getPayload() {
        return payloadTlv;
    }

    public final void setRecord(TlvRecord value) {
        this.recordTlv = value;
    }

    public final TlvRecord getRecord() {
        return recordTlv;
    }

    public final void setSecret(TlvSecret value) {
        this.secretTlv = value;
    }

    public final TlvSecret getSecret() {
        return secretTlv;
    }

    public final void setSession(TlvSession value) {
        this.sessionTlv = value;
    }

    public final TlvSession getSession() {
        return sessionTlv;
    }

    public final void setShortValue(TlvShortValue value) {
        this.shortValueTlv = value;
    }

    public final TlvShortValue getShortValue() {
        return shortValueTlv;
    }

    public final void setSignature(TlvSignature value) {
        this.signatureTlv = value;
    }

    public final TlvSignature getSignature() {
        return signatureTlv;
    }

    public final void setStatus(TlvStatus value) {
        this.statusTlv = value;
    }

    public final TlvStatus getStatus() {
        return statusTlv;
    }

    public final void setStringValue(TlvStringValue value) {
        this.stringValueTlv = value;
    }

    public final TlvStringValue getStringValue() {
        return stringValueTlv;
    }

    public final void setTicket(TlvTicket value) {
        this.ticketTlv = value;
    }

    public final TlvTicket getTicket() {
        return ticketTlv;
    }

    public final void setTimestamp(TlvTimestamp value) {
        this.timestampTlv = value;
    }

    public final TlvTimestamp getTimestamp() {
        return timestampTlv;
    }

    public final void setToken(TlvToken value) {
        this.tokenTlv = value;
    }

    public final TlvToken getToken() {
        return tokenTlv;
    }

    public final void setUrl(TlvUrl value) {
        this.urlTlv = value;
    }

    public final TlvUrl getUrl() {
        return urlTlv;
    }

    /**
     * Keeps the caller's list itself, not a copy, so adding to or clearing that list afterwards
     * changes what getListItems returns.
     */
    public final void setListItems(List<TlvListItem> items) {
        this.listItems = items;
    }

    /**
     * Returns the stored list as is; changing it changes the collection's contents.
     */
    public final List<TlvListItem> getListItems() {
        return listItems;
    }
}
