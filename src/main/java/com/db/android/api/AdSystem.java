/*
 * Loads the native "dbapi" library, keeps one shared instance bound to an Application, prepares
 * cache folders and starts ad loading. A static block tries the standard library lookup first, and
 * each getInstance call retries from the app's own lib folder until a load succeeds. init sets up
 * the image and video cache folders and other resources once, guarded by a static flag. start and
 * startWithChannel write the credentials, and the channel if given, into CacheConfig before
 * triggering the load.
 */
package com.db.android.api;

import android.app.Application;
import android.content.Context;

import com.db.android.api.util.log.Logger;
import com.db.android.api.storage.cache.CacheSetup;
import com.db.android.api.files.FileUtil;

import java.io.File;

public class AdSystem {
    public Application application;
    /**
     * Once true, loadNativeLibrary returns at once and no further load is tried.
     */
    public static boolean libraryLoaded = false;
    /**
     * Set only after every setup step has finished, so an exception partway through leaves it
     * false and the next init call redoes the whole setup.
     */
    public static boolean initialized = false;

    static {

        try {
            System.loadLibrary("dbapi");
            libraryLoaded = true;
        }catch (Throwable e) {
            libraryLoaded = false;
        }

    }

    private AdSystem(Application application) {
        this.application = application;
    }

    private static AdSystem instance ;

    /**
     * The application argument is used only to build the first instance; later calls return that
     * same instance with its original application.
     */
    public static AdSystem getInstance(Application application) {

        loadNativeLibrary(application);

        if (instance == null) {
            synchronized (AdSystem.class) {
                if (instance == null)
                    instance = new AdSystem(application);
            }
        }

        return instance;
    }


    public void start(String appId, String appKey) {
        AdLoader.prepare(application);
        CacheConfig.setAppId(appId);
        CacheConfig.setAppKey(appKey);
        AdLoader.getInstance(application).load(application, new LoadCallback(AdSystem.this));
    }

    public void startWithChannel(String appId, String appKey, String channelId) {
        // Set before start runs, so the channel is already in place when the load begins.
        CacheConfig.channel = channelId;
        start(appId,appKey);
    }

    public static void init(Context context) {
        if (!initialized) {
            CacheSetup.init(context);
            CacheConfig.imagePath = context.getCacheDir()+"/images";
            CacheConfig.videoPath = context.getCacheDir()+"/videos";
            FileUtil.createDirectory(CacheConfig.videoPath);
            FileUtil.createDirectory(CacheConfig.imagePath);
            FileUtil.prepareDirectory(CacheConfig.imagePath);
            FileUtil.prepareDirectory(CacheConfig.videoPath);
            ResourceInit.init(context);
            Setup.apply(context);
            initialized = true;
        }

    }

    public static void setDebug(boolean isDebug) {
        CacheConfig.debug = isDebug;
    }


    // Falls back to loading the library from the app's own lib directory
    private static void loadNativeLibrary(Context context) {
        String libPath;
        if (libraryLoaded)
            return;

        try {
            if (context != null) {
                // getDir creates or returns the app's private "app_lib" folder, so its parent is
                // the app data folder, giving <data dir>/lib/libdbapi.so.
                libPath = context.getDir("lib", 0).getParentFile().getAbsolutePath()+ File.separator+"lib"+ File.separator+"libdbapi.so";
                Logger.log("lib:"+libPath);
                System.load(libPath);
                libraryLoaded = true;
            }
        } catch (Throwable err) {
            // With a null context nothing is tried; a failure leaves the flag false, so a later
            // getInstance call tries again.
            libraryLoaded = false;
        }

    }


    /**
     * Calling either native method before the library has loaded throws UnsatisfiedLinkError.
     */
    public static native String getParams();

    public static native String getValidateParams();
}
