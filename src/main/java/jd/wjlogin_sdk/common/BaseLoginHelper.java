/*
 * Base for login helpers: setters pass debug mode, config host mode and the log switch to their
 * static holders, and static helpers build failure results. handleFailCallback ties them together
 * by building a JumpResult from optional token and URL TLVs, attaching it to the FailResult, then
 * handing that result to the callback.
 */
package jd.wjlogin_sdk.common;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.config.ConfigHostMode;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.tlvtype.TlvAddressPair;
import jd.wjlogin_sdk.tlvtype.TlvBytes;
import jd.wjlogin_sdk.tlvtype.TlvMarker;
import jd.wjlogin_sdk.util.LanguageToast;
import jd.wjlogin_sdk.util.DebugLog;

public class BaseLoginHelper {
    public int seq = 1;
    public long lastRequestTime = 0L;

    public void setDevelop(int devId) {
        DevelopType.setDebugModel(devId);
    }

    public void setConfigMode(int configType) {
        ConfigHostMode.setConfigMode(configType);
    }

    public void enableLog(boolean enable) {
        DebugLog.setEnabled(enable);
    }

    /**
     * Always returns a non-null JumpResult; a missing TLV just leaves the token or URL unset, so
     * two nulls give an empty result. Token bytes are decoded with the platform default charset.
     */
    public static JumpResult buildJumpResult(TlvBytes tlvToken, TlvMarker tlvUrl) {
        JumpResult jumpResult = new JumpResult();
        if (tlvToken != null) {
            jumpResult.setToken(new String(tlvToken.getData()));
        }
        if (tlvUrl != null) {
            jumpResult.setUrl(tlvUrl.getValue());
        }
        return jumpResult;
    }

    /**
     * Fallback failure with reply code -2 and the localized toast text for -102, the same text
     * fillFailResult uses when no error pair is given.
     */
    public static FailResult createDefaultFailResult() {
        FailResult failResult = new FailResult();
        failResult.setReplyCode((byte) -2);
        failResult.setMessage(LanguageToast.getToast(-102));
        return failResult;
    }

    public static void fillFailResult(FailResult failResult, byte result, TlvAddressPair tlvErrorAddress) {
        if (failResult == null) {
            return;
        }
        failResult.setReplyCode(result);
        // The pair's second element wins as the message; the first is used only when the second is
        // null.
        if (tlvErrorAddress != null) {
            if (tlvErrorAddress.getSecond() != null) {
                failResult.setMessage(tlvErrorAddress.getSecond());
            } else {
                failResult.setMessage(tlvErrorAddress.getFirst());
            }
        } else {
            failResult.setMessage(LanguageToast.getToast(-102));
        }
    }

    public static void attachJumpResult(FailResult failResult, JumpResult jumpResult) {
        if (failResult == null) {
            return;
        }
        failResult.setJumpResult(jumpResult);
    }

    /**
     * A JumpResult is attached even when both TLVs are null; with a null callback the FailResult
     * is still updated but nothing is notified.
     */
    public final void handleFailCallback(OnCommonCallback callback, FailResult failResult, TlvBytes tlvToken, TlvMarker tlvUrl) {
        JumpResult jumpResult = buildJumpResult(tlvToken, tlvUrl);
        attachJumpResult(failResult, jumpResult);
        if (callback != null) {
            callback.onFailHandleInner(failResult);
        }
    }
}
