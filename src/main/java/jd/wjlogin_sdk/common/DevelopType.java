package jd.wjlogin_sdk.common;

/** Which sign-in servers to use: 1 custom base URL, 2 beta, anything else production. */
public final class DevelopType {
    /**
     * One static setting for the whole process. It is production until set.
     */
    private static int debugModel = 0;

    public static int getDebugModel() {
        return debugModel;
    }

    public static void setDebugModel(int model) {
        debugModel = model;
    }
}
