/*
 * Caches one bitmap per directory as a JPEG named by the MD5 of its URL. The two cache directories
 * live under the app cache dir. bitMapCache empties the directory before writing, so it holds only
 * the newest image. That is why getCacheImg can take the first file listed. Callers check
 * isFileExist before getCacheImg, and isBitmapExist or getCacheBitmap to match a specific URL.
 */
package com.jd.smart.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jd.smart.commonlib.init.JDSmartSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>获取背景图片并存储到本地的方法</p>
 */
public class FileUtils {


    /**
     * Computed when the class is first loaded, so JDSmartSDK must already hold a context before
     * FileUtils is first touched.
     */
    public final static String LOGIN_BG_FILE_PATH = JDSmartSDK.getInstance().getContext().getCacheDir().getAbsolutePath() + "/" + "Login-Bg-Caches";
    public final static String SPLASH_BG_FILE_PATH = JDSmartSDK.getInstance().getContext().getCacheDir().getAbsolutePath() + "/" + "Splash-Bg-Caches";


    public static void bitMapCache(String cachePath, String url, Bitmap bitmap) {
        String key = Md5Util.md5(url);
        File cache = new File(cachePath);
        // delete() only removes an empty directory, so earlier images are removed first and the
        // newest is the only one.
        File[] oldImgs = cache.listFiles();
        if (oldImgs != null) {
            for (File oldImg : oldImgs) {
                oldImg.delete();
            }
        }
        cache.delete();
        // mkdir creates only the last path level, which works because the parent is the app cache
        // directory.
        cache.mkdir();
        File img = new File(cachePath, key + ".jpg");
        // Try-with-resources closes the stream even when compress or the write fails. A failure
        // leaves an empty or partial file behind.
        try (FileOutputStream out = new FileOutputStream(img)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name depends on the URL, so an image cached under a different URL gives false even
     * when the directory is not empty.
     */
    public static boolean isBitmapExist(String cachePath, String url) {
        String key = Md5Util.md5(url);
        File img = new File(cachePath, key + ".jpg");
        return img.exists();
    }

    /**
     * Returns true only for an existing directory with at least one entry.
     */
    public static boolean isFileExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files.length == 0)
                return false;
            else
                return true;
        }
        return false;
    }

    /**
     * Expects a non-empty directory, as confirmed by isFileExist. It returns whichever file
     * listFiles puts first, which after bitMapCache is the only one.
     */
    public static String getCacheImg(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        File img = files[0];
        return img.getAbsolutePath();
    }

    public static Bitmap getCacheBitmap(String cachePath, String url) {
        String key = Md5Util.md5(url);
        File img = new File(cachePath, key + ".jpg");
        if (img.exists()) {
            // decodeFile can still return null when the file exists but cannot be decoded.
            return BitmapFactory.decodeFile(img.getAbsolutePath());
        }
        return null;
    }
}
