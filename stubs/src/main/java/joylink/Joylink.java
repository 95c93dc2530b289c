package joylink;

import android.os.Handler;

/**
 * Stand-in for the native joylink device agent (the LAN control library the TV runs as a joylink
 * device). joylink_start keeps the handler the caller passes; the agent delivers control requests
 * to it as messages (key codes, or what == -1 for other streams), as the native agent does.
 */
public class Joylink {

    public static Handler mHandler;

    public static void joylink_start(Handler handler) {
        mHandler = handler;
    }
}
