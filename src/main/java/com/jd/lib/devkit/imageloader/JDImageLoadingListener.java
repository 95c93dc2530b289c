package com.jd.lib.devkit.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.jd.lib.devkit.imageloader.assist.JDFailReason;

/**
 * 监听图片加载过程信息
 *
 */
public interface JDImageLoadingListener {
    /**
     * 开始加载图片
     *
     * @param imageUri 图片链接
     * @param view 加载图片的 View
     */
    void onLoadingStarted(final String imageUri,final View view);

    /**
     * 图片加载失败
     *
     * @param imageUri 图片链接
     * @param view 加载图片的 View
     * @param failReason 失败原因
     */
    void onLoadingFailed(final String imageUri, final View view, final JDFailReason failReason);

    /**
     * 图片加载完成
     *
     * @param imageUri 图片链接
     * @param view 加载图片的 View
     * @param loadedImage 加载完成的图片对象
     */
    void onLoadingComplete(final String imageUri,final View view,final Bitmap loadedImage);

    /**
     * 取消加载图片
     *
     * @param imageUri 图片链接
     * @param view 加载图片的 View
     */
    void onLoadingCancelled(final String imageUri,final View view);
}
