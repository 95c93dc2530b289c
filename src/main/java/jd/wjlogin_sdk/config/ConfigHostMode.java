package jd.wjlogin_sdk.config;

/** Which login-config host to use: 0 production, anything else test. */
public final class ConfigHostMode {
    /**
     * Static and starting at 0, so one mode holds for the whole process.
     */
    private static int configMode = 0;

    public static int getConfigMode() {
        return configMode;
    }

    public static void setConfigMode(int mode) {
        configMode = mode;
    }
}
