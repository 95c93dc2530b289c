/*
 * Picks and remembers a folder for upgrade downloads, hashes a file with MD5, and deletes single
 * files. getDownloadDir() reads the stored path from PreferenceStore, falls back to the
 * application's storage folders, and stores the chosen path so later calls reuse it.
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * File helpers for the upgrade download.
 */
public class FileUtils {

    /**
     * Overwritten on every call to getDownloadDir(), which never returns it without checking it
     * again first.
     */
    private static File downloadDir = null;
    /**
     * Preference key holding the last usable download directory path.
     */
    private static final String ANDROID_DOWNLOAD_DIR_FLAG_SP = "DOWNLOAD_DIR_SP_2";

    /**
     * 获取下载目录可用的任意路径
     *
     * @return 文件下载文件夹
     */
    public static File getDownloadDir() {
        // A stored path is reused only if it exists as a directory, or can be created, and is
        // writable. Otherwise it is dropped and resolved again.
        String str = PreferenceStore.getString(ANDROID_DOWNLOAD_DIR_FLAG_SP, "");
        // Trimming means a stored value made only of spaces counts as none.
        if (!TextUtils.isEmpty(str.trim())) {
            downloadDir = new File(str.trim());
            // 防止缓存命中的目录不可用
            if ((downloadDir.exists() && downloadDir.isDirectory()) || downloadDir.mkdirs()) {
                if (downloadDir.canWrite()) {
                    return downloadDir;
                }
            }
            // Cleared so that the fallback chain below runs.
            downloadDir = null;
        }

        // Fallback order: external cache dir, then external files dir, then internal cache dir.
        if (downloadDir == null) {
            // 缓存无效，再从系统目录获取
            downloadDir = getExternalCacheDirectory();
        }

        if (downloadDir == null) {
            downloadDir = getExternalFilesDirectory();
        }

        if (downloadDir == null) {
            // The internal cache folder is the last fallback, because the external folders are
            // null when shared storage is not available.
            downloadDir = UpgradeManager.getApplication().getCacheDir();
        }

        if (downloadDir == null) {
            return null;
        }

        // The fallback is persisted without a canWrite check. Only a reused stored path is checked
        // for write access.
        if ((downloadDir.exists() && downloadDir.isDirectory()) || downloadDir.mkdirs()) {
            PreferenceStore.putString(ANDROID_DOWNLOAD_DIR_FLAG_SP, downloadDir.getAbsolutePath());
            return downloadDir;
        }
        // Returns null when the chosen path is not a directory and cannot be created, and nothing
        // is stored in that case.
        return null;
    }

    /**
     * 获取外部存储files目录
     */
    static File getExternalFilesDirectory() {
        Context context = UpgradeManager.getApplication();
        if (context == null) {
            return null;
        }

        // getExternalFilesDir(null) gives the app's root files folder on external storage, or null
        // when that storage is not available.
        return context.getExternalFilesDir(null);
    }

    static File getExternalCacheDirectory() {
        Context context = UpgradeManager.getApplication();
        if (context == null) {
            return null;
        }
        return context.getExternalCacheDir();
    }

    /**
     * Returns lowercase hex, 32 characters for MD5. Returns "" for a missing or non-regular file,
     * and also "" if reading fails before the digest.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }
        FileInputStream in = null;
        StringBuilder sb = new StringBuilder();
        byte buffer[] = new byte[8192];
        int len;
        try {
            // The algorithm is requested by name. If it is missing, the exception is caught below
            // in the same way as a read error.
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digester.update(buffer, 0, len);
            }
            byte[] bytes = digester.digest();
            for (byte b : bytes) {
                // b & 0xFF turns the signed byte into 0 to 255, so -16 becomes f0 rather than
                // fffffff0.
                String s = Integer.toHexString(b & 0xFF);
                // Pads single-digit bytes, for example 0x0A becomes "0a", so every byte takes
                // exactly two characters.
                if (s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * True for an empty path or a path that does not exist. False for a directory, which is never
     * deleted.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        File file = new File(filePath);
        boolean isDeleted = true;
        if (file.exists()) {
            if (file.isFile()) {
                isDeleted = file.delete();
            } else {
                isDeleted = false;
            }
        }
        return isDeleted;
    }
}
