package jd.video.d;

/** The same settings entry as jd.video.util.DeviceInfo; getInstance() is its shared instance. */
public class DeviceInfo extends jd.video.util.DeviceInfo {

    /**
     * Private, so this subclass is never created here. Callers use the inherited getInstance().
     */
    private DeviceInfo() {
    }
}
