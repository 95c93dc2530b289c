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

    /**
     * Every reply hook here defers to LoginReplies. So a code-0 reply with a pin and A2 signs the
     * user in, whichever 15/x command it answers.
     */
    static void access$6800(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    /**
     * Every report hook only writes WJLoginHelper's debug log. The caller hears nothing from it.
     */
    static void access$7300(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void access$7000(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void access$7400(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void access$5800(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void access$6100(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void access$6000(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnDataCallback cb) {
        // The data hooks hand the whole TLV collection to the callback as its data. They pass no
        // parsed model.
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void access$6500(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void access$6300(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void access$6700(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void access$6600(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void access$6900(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void access$6400(WJLoginFaceRecognition recog, byte code, TlvCollection tlv, OnDataCallback cb) {
        LoginReplies.data(code, tlv, tlv, cb);
    }

    static void access$7100(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    /**
     * The key is not read. Only the code and TLVs decide the outcome.
     */
    static void access$6200(WJLoginFaceRecognition recog, String key, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void access$7200(WJLoginFaceRecognition recog, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }
}
