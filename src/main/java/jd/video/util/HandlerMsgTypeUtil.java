/*
 * Converts HandlerMsgType values to and from int message codes using the enum ordinal, so the
 * codes shift if constants are reordered; values at or above the constant count map to
 * INVALID_MSG_TYPE and are logged.
 */
package jd.video.util;

import jd.video.log.VLog;
import jd.video.ui.HandlerMsgType;

public class HandlerMsgTypeUtil {
    private final static String TAG = HandlerMsgTypeUtil.class.getSimpleName();

    public static int getMsgValueByType(HandlerMsgType handlerMsgType) {
        return handlerMsgType.ordinal();
    }

    public static HandlerMsgType getMsgTypeByValue(int value) {
        if (value < HandlerMsgType.values().length) {
            return HandlerMsgType.values()[value];
        } else {
            VLog.e(TAG, "error getMsgTypeByValue value=" + value + " HandlerMsgType length =" + HandlerMsgType.values().length);
            return HandlerMsgType.INVALID_MSG_TYPE;
        }
    }
}
