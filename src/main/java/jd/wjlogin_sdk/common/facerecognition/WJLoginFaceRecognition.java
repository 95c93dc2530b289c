/*
 * Static reply handlers for the face-recognition commands, each taking a helper instance that none
 * of them reads. The return handlers for commands 1, 4, 5, 7, 11 and 13 pass the code and TLV to
 * LoginReplies.common. Those for 3 and 6 hand the TLV itself as the data to LoginReplies.data.
 * Each error handler reports the code, command and sub-command.
 */
package jd.wjlogin_sdk.common.facerecognition;

import jd.wjlogin_sdk.common.BaseLoginHelper;
import jd.wjlogin_sdk.common.LoginReplies;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

/**
 * Face-recognition sign-in (commands 15/x): turns the replies its listeners receive into callbacks
 * (see LoginReplies) and reports failed requests.
 */
public final class WJLoginFaceRecognition extends BaseLoginHelper {

    static void cmd11Return(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    /**
     * Error handlers take no callback, so a failed request is only reported and never delivered to
     * a callback from here.
     */
    static void cmd11Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void cmd13Return(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void cmd13Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void cmd1Return(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void cmd1Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void cmd3Return(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnDataCallback cb) {
        // The callback receives the whole TLV collection as its data, not parsed into a model.
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void cmd3Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void cmd4Return(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void cmd4Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void cmd5Return(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void cmd5Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void cmd6Return(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnDataCallback cb) {
        // As in cmd3Return, the callback gets the TLV collection unparsed.
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void cmd6Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void cmd7Return(WJLoginFaceRecognition recog, String key, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void cmd7Error(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }
}
