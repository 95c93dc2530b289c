package core.cloud;

/**
 * Stand-in for the joylink device agent's cloud session (native agent): only the flag the app
 * sets before activation, true when the device had been activated before (re-bind).
 */
public class Cloud {
    public static boolean isNewBind;
}
