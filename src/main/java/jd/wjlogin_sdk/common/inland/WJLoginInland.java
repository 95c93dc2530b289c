/*
 * Builds sign-in request packets, sends them, and passes reply codes and TLV data on to the
 * caller's callbacks through LoginReplies. Each request method calls newRequest first, which takes
 * the next value of the inherited seq counter and starts a TlvWriter with a header and the full
 * login info. It then appends its own fields and gives the writer to send, together with a reply
 * handler and a function name. The reply methods forward successes to LoginReplies.common or
 * LoginReplies.data and failures to LoginReplies.report, and only handleDataRetrySuccess and
 * handleDataErrorFallbackFailure build part of the result themselves.
 */
package jd.wjlogin_sdk.common.inland;

import jd.wjlogin_sdk.common.BaseLoginHelper;
import jd.wjlogin_sdk.common.LoginReplies;
import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.executor.LgsController;
import jd.wjlogin_sdk.executor.RequestTask;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ReqQRCodeResp;
import jd.wjlogin_sdk.packet.PacketBuilder;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.packet.TlvWriter;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

/**
 * Domestic sign-in: builds the request packets (QR code 2/9, QR poll 2/12, A2 check 7/4, command
 * report 33/5) and turns the replies its handlers receive into callbacks. The QR key comes back in
 * TLV 36; a confirmed code's pin and A2 in TLVs 25 and 50.
 */
public final class WJLoginInland extends BaseLoginHelper {

    /**
     * Starts every request. seq is raised before it is written, so with seq at 0 the first request
     * carries 1 and the next carries 2. The header holds cmd, subCmd, the app id from SdkContext
     * and that seq. The full login info is written next with a null second argument, so each
     * caller's fields come after it.
     */
    private TlvWriter newRequest(short cmd, short subCmd) {
        seq = seq + 1;
        TlvWriter writer = new TlvWriter();
        writer.writeHeader(PacketBuilder.newHeader(cmd, subCmd, SdkContext.getAppId(), seq));
        PacketBuilder.writeFullLoginInfo(writer, null);
        return writer;
    }

    /**
     * The body comes from toBytes and the header from getHeader as two separate values, so every
     * field must be written before this call. The task is built around handler, labelled with
     * function and started by execute.
     */
    private static void send(TlvWriter writer, ResultHandler handler, String function) {
        LgsController task = new RequestTask(handler).setBody(writer.toBytes()).setHeader(writer.getHeader()).setFunctionName(function);
        task.execute();
    }

    /**
     * Asks for a QR code with command 2, sub-command 9: size goes in through writeIntField85, then
     * qrType as one byte. The reply goes to a DataCallbackRetryHandler that holds this helper and
     * the ReqQRCodeResp callback.
     */
    public void reqQRCodePicture(int size, byte qrType, OnDataCallback<ReqQRCodeResp> callback) {
        TlvWriter writer = newRequest((short) 2, (short) 9);
        PacketBuilder.writeIntField85(writer, size);
        PacketBuilder.writeByte(writer, qrType);
        send(writer, new DataCallbackRetryHandler(this, callback), "reqQRCodePicture");
    }

    /**
     * Polls a QR code with command 2, sub-command 12: the key string, then qrType as one byte. The
     * key is a QR code key such as the one handleDataRetrySuccess copies into ReqQRCodeResp, and
     * the caller gets an OnCommonCallback outcome rather than data.
     */
    public void verifyQRCode(String key, byte qrType, OnCommonCallback callback) {
        TlvWriter writer = newRequest((short) 2, (short) 12);
        PacketBuilder.writeStringField23(writer, key);
        PacketBuilder.writeByte(writer, qrType);
        send(writer, new CommonCallbackPollHandler(this, callback), "verifyQRCode");
    }

    /**
     * Command 7, sub-command 4; writeStringPair gets pin first and a2 second, and the reply goes
     * to a CommonCallbackRefreshHandler.
     */
    public void checkA2(String pin, String a2, OnCommonCallback callback) {
        TlvWriter writer = newRequest((short) 7, (short) 4);
        PacketBuilder.writeStringPair(writer, pin, a2);
        send(writer, new CommonCallbackRefreshHandler(this, callback), "CheckA2");
    }

    /**
     * Command 33, sub-command 5: the short command, then data as a string field. The handler is
     * built with a null callback, so the caller is never told how the request ended.
     */
    public void reportCommand(short command, String data) {
        TlvWriter writer = newRequest((short) 33, (short) 5);
        PacketBuilder.writeShortField(writer, command);
        PacketBuilder.writeStringField25(writer, data);
        send(writer, new CommonCallbackEmptySuccessHandler(this, null), "reportCommand");
    }

    /**
     * If tlv or its code entry is null, the ReqQRCodeResp goes on without a key. LoginReplies.data
     * therefore always receives a non-null response object as its data argument.
     */
    static void handleDataRetrySuccess(WJLoginInland w, byte code, TlvCollection tlv, OnDataCallback cb) {
        ReqQRCodeResp resp = new ReqQRCodeResp();
        if (tlv != null && tlv.getCode() != null) {
            resp.setQrCodeKey(tlv.getCode().getValue());
        }
        LoginReplies.data(code, tlv, resp, cb);
    }

    /**
     * Passes code, tlv and cb unchanged to LoginReplies.common, and every handle…Success method
     * below that takes an OnCommonCallback does the same.
     */
    static void handleCommonAltSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonAltTwoSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonElevenSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonFiveSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonFlowSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonPollSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonRefreshSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonRetrySuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonSessionSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleCommonSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    /**
     * Unlike handleDataRetrySuccess, builds no response object: the TlvCollection itself is given
     * to LoginReplies.data as the data argument, as in the other handleData…Success methods below.
     */
    static void handleDataErrorSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void handleDataFlowSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void handleDataNotifySuccess(WJLoginInland w, byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void handleDataProgressSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void handleDataSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void handleDataSwitchSuccess(WJLoginInland w, byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    /**
     * Reports with the session header's status and flag where the send…Error methods pass cmd and
     * subCmd. session must not be null, since both values are read from it.
     */
    static void handleLoginError(WJLoginInland w, String account, byte code, PacketHeader session) {
        LoginReplies.report(code, session.getStatus(), session.getFlag());
    }

    /**
     * OnLoginCallback extends OnCommonCallback, so a sign-in reply goes to LoginReplies.common
     * like the plain common handlers.
     */
    static void handleLoginSuccess(WJLoginInland w, byte code, TlvCollection tlv, String account, OnLoginCallback cb, PacketHeader session) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleRegionCommonSuccess(WJLoginInland w, byte code, TlvCollection tlv, String account, String region, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleRegionCommonRetrySuccess(WJLoginInland w, byte code, TlvCollection tlv, String account, String region, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    /**
     * Takes account and region before code, unlike the other region handlers, so call sites must
     * follow this order.
     */
    static void handleRegionSessionSuccess(WJLoginInland w, String account, String region, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleSessionSuccess(WJLoginInland w, byte code, TlvCollection tlv, String account, String region, OnCommonCallback cb, PacketHeader session) {
        LoginReplies.common(code, tlv, cb);
    }

    static void handleTripleStringSuccess(WJLoginInland w, byte code, String account, String region, String tag, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    /**
     * This and each send…Error method below pass code, cmd and subCmd to LoginReplies.report and
     * call no callback themselves.
     */
    static void sendCommonAltError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonAltTwoError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonElevenError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonFiveError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonFlowError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonPollError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonRefreshError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonRetryError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendCommonSessionError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataErrorFailure(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataFailError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataFlowError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataNotifyError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataProgressError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataRetryError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendDataSwitchError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendRegionCommonError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendRegionCommonRetryError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendRegionSessionError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendSessionError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void sendTripleStringError(WJLoginInland w, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    /**
     * These are instance forms of the common forwarders: each handleCommon…Response method passes
     * code, tlv and cb to LoginReplies.common.
     */
    void handleCommonErrorNotifyResponse(byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void handleCommonResultAltResponse(byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void handleCommonResultDelayResponse(byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void handleCommonResultNotifyResponse(byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void handleCommonResultResponse(byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void handleCommonResultRetryResponse(byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    /**
     * Gives the raw TlvCollection to LoginReplies.data as the data argument, as every
     * handleData…Response method here does.
     */
    void handleDataErrorFallbackResponse(byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void handleDataErrorNotifyResponse(byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void handleDataErrorRetryResponse(byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void handleDataResultAltResponse(byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void handleDataResultResponse(byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void handleDataResultRetryResponse(byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    /**
     * A null callback is skipped without a report. Otherwise the inherited createDefaultFailResult
     * goes to onFailHandleInner, which calls onFail unless overridden, so no reply code or TLV
     * reaches the caller.
     */
    void handleDataErrorFallbackFailure(OnDataCallback cb) {
        if (cb != null) {
            cb.onFailHandleInner(createDefaultFailResult());
        }
    }

    /**
     * handleNamedCommonErrorNotifyResponse and handleNamedCommonErrorResponse take account first,
     * while handleNamedCommonResultResponse takes it after tlv, so call sites must follow each
     * order.
     */
    void handleNamedCommonErrorNotifyResponse(String account, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void handleNamedCommonErrorResponse(String account, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void handleNamedCommonResultResponse(byte code, TlvCollection tlv, String account, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    /**
     * This and each report…Failure method below pass code, cmd and subCmd to LoginReplies.report,
     * and none of them calls a callback.
     */
    void reportCommonErrorNotifyFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportCommonResultAltFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportCommonResultDelayFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportCommonResultFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportCommonResultNotifyFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportCommonResultRetryFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportDataErrorNotifyFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportDataErrorRetryFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportDataResultAltFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportDataResultFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportDataResultRetryFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    /**
     * Unlike the named response handlers, the named reporters take no account, so only code, cmd
     * and subCmd are reported.
     */
    void reportNamedCommonErrorFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportNamedCommonErrorNotifyFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void reportNamedCommonResultFailure(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }
}
