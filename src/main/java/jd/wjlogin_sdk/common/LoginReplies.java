package jd.wjlogin_sdk.common;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

/**
 * How the facades (inland, global, face recognition, communion) turn a parsed reply into callbacks:
 * reply code 0 is success (a reply that carries a pin (TLV 25) and A2 (TLV 50) signs the user in),
 * any other code is a FailResult with the server's message (TLV 3) and jump token/URL (17, 30).
 */
public final class LoginReplies {
    /**
     * Success is code 0 alone. The sign-in is stored only when the reply also has both the pin and
     * A2.
     */
    public static boolean accept(byte code, TlvCollection tlv) {
        if (code == 0 && tlv != null && tlv.getStringValue() != null && tlv.getTicket() != null) {
            WJLoginHelper.getInstance().saveLogin(tlv.getStringValue().getValue(), tlv.getTicket().getValue());
        }
        // A code-0 reply without a pin or A2 still counts as success, but it stores nothing.
        return code == 0;
    }

    public static FailResult failOf(byte code, TlvCollection tlv) {
        FailResult fail = new FailResult();
        // Without a tlv, null parts are passed, so the FailResult carries no server message or
        // jump.
        BaseLoginHelper.fillFailResult(fail, code, tlv == null ? null : tlv.getAddressPair());
        BaseLoginHelper.attachJumpResult(fail, BaseLoginHelper.buildJumpResult(
                tlv == null ? null : tlv.getBytes(), tlv == null ? null : tlv.getMarker()));
        return fail;
    }

    public static void common(byte code, TlvCollection tlv, OnCommonCallback callback) {
        // The reply is accepted before the null-callback check, so a sign-in is stored even when
        // no one listens.
        boolean ok = accept(code, tlv);
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onFailHandleInner(failOf(code, tlv));
        }
    }

    @SuppressWarnings("unchecked")
    public static void data(byte code, TlvCollection tlv, Object data, OnDataCallback callback) {
        boolean ok = accept(code, tlv);
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess(data);
        } else {
            callback.onFailHandleInner(failOf(code, tlv));
        }
    }

    public static void report(byte code, short cmd, short subCmd) {
        // Only logs through WJLoginHelper. Nothing reaches the server or a callback.
        WJLoginHelper.getInstance().reportNewLoginResult(code, cmd, subCmd);
    }
}
