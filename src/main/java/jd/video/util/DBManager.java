package jd.video.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jd.video.log.VLog;

/**
 * Installs the bundled city database (asset "city.db") as the app's database file the first time;
 * an installed file is kept. Without the asset nothing is copied.
 */
public class DBManager {
    private static final String TAG = "DBManager";
    private final Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public void copyDatabase() {
        File target = context.getDatabasePath(DBHelper.DB_NAME);
        if (target.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(DBHelper.DB_NAME)) {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            VLog.e(TAG, "no city database installed: " + e.getMessage());
        }
    }
}
