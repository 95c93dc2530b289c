package jd.video.util;

import jd.video.log.VLog;
import jd.video.ui.MessageType;

/**
 * Maps MessageType to Message.what and back: the value is the enum ordinal, like
 * HandlerMsgTypeUtil does for HandlerMsgType. A value outside the enum maps to INVALID_MSG_TYPE.
 */
public class MessageCodes {
    private static final String TAG = "MessageCodes";

    /**
     * Protected rather than private so jd.video.utils.MessageCodes can extend this class.
     */
    protected MessageCodes() {
    }

    /**
     * Codes follow the declaration order of MessageType, so inserting or reordering constants
     * renumbers every later one.
     */
    public static int toWhat(MessageType type) {
        return type.ordinal();
    }

    public static int toCode(MessageType type) {
        return toWhat(type);
    }

    public static int getCode(MessageType type) {
        return toWhat(type);
    }

    public static MessageType fromWhat(int what) {
        MessageType[] types = MessageType.values();
        // A negative what, or one of values().length or more, is logged and mapped to
        // INVALID_MSG_TYPE instead of throwing.
        if (what >= 0 && what < types.length) {
            return types[what];
        }
        VLog.e(TAG, "unknown message what=" + what + " MessageType length=" + types.length);
        return MessageType.INVALID_MSG_TYPE;
    }

    public static MessageType fromCode(int what) {
        return fromWhat(what);
    }

    public static MessageType toType(int what) {
        return fromWhat(what);
    }

    public static MessageType toMessageType(int what) {
        return fromWhat(what);
    }

    public static MessageType getType(int what) {
        return fromWhat(what);
    }
}
