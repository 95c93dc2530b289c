package core.dev;

/**
 * Stand-in for the joylink device agent's control I/O (native agent): the result code the agent
 * reports back for a script control request; 0 when the device holds a key (it is bound and may
 * be controlled), -1 otherwise.
 */
public class JoylinkDeviceIO {

    public static int control() {
        return JoylinkDeviceLanWriteKey.readKey() != null ? 0 : -1;
    }
}
