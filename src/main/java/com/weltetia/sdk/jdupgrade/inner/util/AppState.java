/*
 * Holds process-wide app state behind static methods. A foreground flag, set by ActivityTracker,
 * is broadcast to ForegroundListeners only when it changes. Weak references to created activities
 * let exitApp finish them. Package data is read lazily through UpgradeManager's Application and
 * cached, and the two version getters share one cached PackageInfo, so whichever succeeds first
 * also fills it for the other. The class also reads the process name from /proc, the channel from
 * manifest metadata and the launcher icon as a Bitmap, and exitApp finishes activities, stops this
 * process's services and then kills the process.
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Process;
import android.text.TextUtils;

import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用状态管理
 */
public final class AppState {

    /**
     * -1 marks "not loaded yet", so getVersionCode retries the package lookup on each call while
     * it stays -1.
     */
    private static int versionCode = -1;

    private static String versionName;

    private static String packageName;

    private static PackageInfo packageInfo;

    /**
     * Entries are added on every activity creation and removed only by exitApp, and a collected
     * activity leaves a reference whose get() is null.
     */
    private static List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    /**
     * A copy-on-write list lets listeners be added or removed while a broadcast is running without
     * a ConcurrentModificationException.
     */
    private static List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();

    private static boolean foreground = false;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    static void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    public static void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    static void setForeground(boolean isForeground) {
        // Only real transitions notify listeners, so repeated start or resume calls that leave the
        // state unchanged are ignored.
        if (foreground == isForeground) {
            return;
        }
        foreground = isForeground;
        if (listeners != null && !listeners.isEmpty()) {
            // Listeners run on a snapshot, and an exception from one is swallowed so the rest
            // still get notified.
            List<ForegroundListener> copy = new ArrayList<ForegroundListener>(listeners);
            if (isForeground) {
                for (ForegroundListener listener : copy) {
                    try {
                        listener.onForeground();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            } else {
                for (ForegroundListener listener : copy) {
                    try {
                        listener.onBackground();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * The main process's name equals the package name, so a secondary process such as "pkg:remote"
     * or an unreadable process name gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = getProcessName();
        if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 获取App的版本号
     */
    public static synchronized String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        // PackageInfo may already have been loaded by getVersionCode, which saves a second
        // PackageManager query.
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            return versionName;
        }
        // If the lookup throws, versionName stays null, null is returned and the next call tries
        // again.
        try {
            packageInfo = UpgradeManager.getApplication()
                                     .getPackageManager()
                                     .getPackageInfo(
                                             UpgradeManager.getApplication().getPackageName(),
                                             0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            //ignored
        }
        return versionName;
    }

    public static void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns -1 when the package lookup fails.
     */
    public static synchronized int getVersionCode() {
        // use cache
        if (versionCode != -1) {
            return versionCode;
        }
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            return versionCode;
        }
        try {
            packageInfo = UpgradeManager.getApplication()
                                     .getPackageManager()
                                     .getPackageInfo(
                                             UpgradeManager.getApplication().getPackageName(),
                                             0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            //ignored
        }
        return versionCode;
    }

    public static synchronized String getPackageName() {
        // use cache
        if (TextUtils.isEmpty(packageName)) {
            packageName = UpgradeManager.getApplication().getPackageName();
        }
        return packageName;
    }

    public static synchronized String getChannel() {
        // "default" is kept only when the lookup throws, which includes a null metaData bundle. If
        // metaData exists but has no "channel" key, getString returns null and so does this
        // method.
        String channel = "default";
        try {
            ApplicationInfo appInfo = UpgradeManager.getApplication().getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("channel");
        } catch (Exception e) {
            //ignored
        }
        return channel;
    }

    /**
     * Returns null for icons that are neither a BitmapDrawable nor, on API 26 and above, an
     * AdaptiveIconDrawable, for example a vector drawable.
     */
    public static synchronized Bitmap getAppIcon() {
        Bitmap bitmap = null;
        PackageManager pm = UpgradeManager.getApplication().getPackageManager();
        try {
            // Uses the cached packageName field directly. It is filled by getPackageName, so call
            // that first.
            android.graphics.drawable.Drawable drawable = pm.getApplicationIcon(packageName);
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (android.os.Build.VERSION.SDK_INT >= 26 && drawable instanceof AdaptiveIconDrawable) {
                android.graphics.drawable.Drawable foregroundDrawable = ((AdaptiveIconDrawable) drawable).getForeground();
                android.graphics.drawable.Drawable backgroundDrawable = ((AdaptiveIconDrawable) drawable).getBackground();

                // Layers draw in array order, so the background is painted first and the
                // foreground on top, onto a bitmap sized to the combined intrinsic size.
                LayerDrawable zipDrawable = new LayerDrawable(new android.graphics.drawable.Drawable[] {backgroundDrawable, foregroundDrawable});
                bitmap = Bitmap.createBitmap(zipDrawable.getIntrinsicWidth(), zipDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                zipDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                zipDrawable.draw(canvas);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static void exitApp() {
        // Each live activity that is not already finishing is finished before the process is
        // killed, so it gets its normal finish handling first.
        for (WeakReference<Activity> activity : activities) {
            if (activity.get() != null && !activity.get().isFinishing()) {
                activity.get().finish();
            }
        }
        activities.clear();
        stopServices();
        // The kill comes last, after the services of this process have been stopped.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Returns "" when /proc cannot be read and null when the file is empty.
     */
    public static String getProcessName() {
        int pid = Process.myPid();
        BufferedReader cmdlineReader = null;
        String processName = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader(
                    "/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content, and trim strips the trailing NUL characters because they are below U+0020.
            processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            processName = "";
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                // ignore
            }
        }
        return processName;
    }

    /**
     * 结束应用常驻的所有服务
     */
    private static void stopServices() {
        try {
            ActivityManager activityManager = (ActivityManager) UpgradeManager.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            String processName = getProcessName();
            // Integer.MAX_VALUE asks for every running service, and only those whose process name
            // equals this process's name are stopped.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (runningServiceInfo.process != null && runningServiceInfo.process.equals(processName)) {
                    Intent intent = new Intent();
                    intent.setComponent(runningServiceInfo.service);
                    UpgradeManager.getApplication().stopService(intent);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
