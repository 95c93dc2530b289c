package jd.video.util;

import android.content.Context;
import android.os.Environment;

/**
 * Checks of the box's storage hardware.
 */
public class HardwareInfoUtil {

    /** 0 when external storage (SD card or USB disk) is mounted and writable, else -1. */
    public static int checkSdCardAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 0 : -1;
    }
}
