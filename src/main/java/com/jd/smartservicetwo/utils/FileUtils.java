package com.jd.smartservicetwo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作类
 */
public class FileUtils {

    /**
     * Resolved at class load; getExternalFilesDir returns null when external storage is
     * unavailable, which makes this initializer throw.
     */
    private final static String FILE_PATH = JDSmartSDK.getInstance().getContext().getExternalFilesDir("Caches").getAbsolutePath();

    /**
     * 缓存Bitmap
     *
     * @param imgUrl
     * @param bitmap
     */
    public static void bitMapCache(String imgUrl, Bitmap bitmap) {
        // Files are named by the MD5 of the URL, so one URL always maps to the same cache file.
        String imgNanme = Md5Util.md5(imgUrl);
        File file = new File(FILE_PATH);
        // delete() only succeeds on an empty directory, so existing cached images are removed first.
        File[] oldImgs = file.listFiles();
        if (oldImgs != null) {
            for (File oldImg : oldImgs) {
                oldImg.delete();
            }
        }
        file.delete();
        file.mkdir();
        File img = new File(FILE_PATH, imgNanme + ".jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // The stream is closed when this block ends.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测bitmap是否已缓存
     *
     * @param imgUrl
     * @return true 存在 false 不存在
     */
    public static boolean isBitmapExist(String imgUrl) {
        String imgNanme = Md5Util.md5(imgUrl);
        File img = new File(FILE_PATH, imgNanme + ".jpg");
        return img.exists();
    }

    /**
     * 判断缓存文件夹内是否有文件
     *
     * @return true 有 false 无
     */
    public static boolean isFileExist() {
        File file = new File(FILE_PATH);
        // listFiles() returns null if the path is not a readable directory, which would throw
        // here.
        return file.exists() ? (file.listFiles().length == 0 ? false : true) : false;
    }

    /**
     * 获取缓存图片地址
     *
     * @return 图片地址
     */
    public static String getCacheImg() {
        File file = new File(FILE_PATH);
        // Assumes at least one file exists; call isFileExist() first, otherwise this throws.
        File img = file.listFiles()[0];
        return img.getAbsolutePath();
    }

    /**
     * 获取缓存图片
     */
    public static Bitmap getCacheBitmap(String imageUrl) {
        String imgNanme = Md5Util.md5(imageUrl);
        File img = new File(FILE_PATH, imgNanme + ".jpg");
        return img.exists() ? BitmapFactory.decodeFile(img.getAbsolutePath()) : null;
    }
}
