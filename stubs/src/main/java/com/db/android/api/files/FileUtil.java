// Stand-in for the ad SDK's file helper (outside SDK with a native library, not in any registry).
package com.db.android.api.files;

import java.io.File;

public class FileUtil {
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Removes leftover partial downloads (*.tmp) from the folder. */
    public static void prepareDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".tmp")) f.delete();
        }
    }
}
