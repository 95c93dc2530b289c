/*
 * Connects the many reply handlers of global sign-in to LoginReplies. Each callback variant calls
 * common or data, which save a confirmed sign-in and then report either success or a FailResult.
 * The end and error hooks only log the reply code together with its command and sub-command. The
 * variants differ only in name and parameters; the outcome depends on the code and the TLVs alone.
 */
package jd.wjlogin_sdk.common.global;

import jd.wjlogin_sdk.common.BaseLoginHelper;
import jd.wjlogin_sdk.common.LoginReplies;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

/**
 * Global (overseas account) sign-in: turns the replies its handlers receive into callbacks (see
 * LoginReplies) and reports failed requests.
 */
public final class WJLoginGlobal extends BaseLoginHelper {

    /**
     * The boxed code is unboxed on the call, so a null Byte throws NullPointerException before any
     * callback runs. The same holds for every variant that takes a Byte.
     */
    void commonCallbackWork(Byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void commonCallbackWork(Byte code, TlvCollection tlv, String account, String password, boolean keepLogin, String token, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void commonCallbackWorkRetry(Byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void commonCallbackWorkRetry2(Byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void commonCallbackWorkRetry3(Byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void commonCallbackWorkRetry4(Byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    void commonCallbackWorkRetry6(Byte code, TlvCollection tlv, OnCommonCallback cb) {
        // Every numbered retry variant has the same body as commonCallbackWork.
        LoginReplies.common(code, tlv, cb);
    }

    void dataCallbackWork(Byte code, TlvCollection tlv, OnDataCallback cb) {
        // The TlvCollection itself is the success payload, so the callback's onSuccess receives
        // the parsed reply rather than a model object.
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWork(String account, Byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkRetry(Byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkRetry2(Byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkRetry3(Byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkRetry4(Byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkRetry8(Byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkRetry9(Byte code, TlvCollection tlv, OnDataCallback cb) {
        // Like every numbered data variant, this handles a reply exactly as dataCallbackWork does.
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkRetry11(Byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkClose(Byte code, TlvCollection tlv, OnDataCallback cb) {
        // Despite its name, this overload handles a reply exactly as dataCallbackWork does.
        LoginReplies.data(code, tlv, tlv, cb);
    }

    void dataCallbackWorkClose(OnDataCallback cb) {
        // Fails the callback with createDefaultFailResult without looking at any reply; with a
        // null callback it does nothing.
        if (cb != null) {
            cb.onFailHandleInner(createDefaultFailResult());
        }
    }

    void handleLoginCallback(Byte code, TlvCollection tlv, String account, OnLoginCallback cb) {
        // The callback is passed where an OnCommonCallback is expected, so OnLoginCallback is one.
        // Success calls onSuccess and failure calls onFailHandleInner, as for any common callback.
        LoginReplies.common(code, tlv, cb);
    }

    void lastWork(Byte code, TlvCollection tlv) {
        // Saves a confirmed sign-in but tells no callback; the boolean returned by accept is
        // dropped.
        LoginReplies.accept(code, tlv);
    }

    void onEndHandle(byte code, short cmd, short subCmd) {
        // Ends in WJLoginHelper.reportNewLoginResult, which only writes a debug log. This hook and
        // every error hook below change no state.
        LoginReplies.report(code, cmd, subCmd);
    }

    void onEndHandle(String account, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onCommonCallbackAccountError(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onCommonCallbackEmptyError(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onCommonCallbackRetry2Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onCommonCallbackRetry3Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onCommonCallbackRetry4Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onCommonCallbackRetry6Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onCommonCallbackRetryError(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackAccountError(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackError(byte code, short cmd, short subCmd) {
        // Takes the code as a primitive byte, so unlike the callback variants it cannot fail on a
        // null code.
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackRetry11Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackRetry2Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackRetry3Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackRetry4Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackRetry8Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackRetry9Error(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onDataCallbackRetryError(byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    void onGlobalOnlyError(byte code, short cmd, short subCmd) {
        // All the hooks share one body, so a change to reporting belongs in LoginReplies.report,
        // where every hook picks it up.
        LoginReplies.report(code, cmd, subCmd);
    }
}
