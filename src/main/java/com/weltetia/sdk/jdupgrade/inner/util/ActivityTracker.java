/*
 * Tracks the app's activities through lifecycle callbacks registered on the Application. It keeps
 * a soft reference to the latest trackable resumed activity and a count of started trackable
 * activities, and that count drives AppState's foreground flag. The created, resumed, started and
 * stopped callbacks do nothing while UpgradeManager reports an upgrade check in progress. The
 * resumed, started and stopped callbacks also skip activities rejected by the UpgradeConfig page
 * lists. Nothing is tracked until register has been called, and on each tracked resume an active
 * UpgradeWindow is reattached to that activity.
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weltetia.sdk.jdupgrade.UpgradeConfig;
import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;
import com.weltetia.sdk.jdupgrade.inner.ui.UpgradeWindow;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {

    /**
     * A soft reference does not keep a finished activity alive, so the value read through it can
     * turn null after garbage collection even though the field itself is set.
     */
    private static SoftReference<Activity> currentActivity;

    private static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Holds the number of trackable activities between onActivityStarted and
         * onActivityStopped. For example, A starts (1), B starts (2) and A stops (1), so the app
         * stays in the foreground until B also stops (0).
         */
        private volatile AtomicInteger startedCount = new AtomicInteger();
        private UpgradeConfig config;

        public ActivityCallbacks(UpgradeConfig config) {
            this.config = config;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (UpgradeManager.isUpgradeChecking()) {
                return;
            }
            // Registration here is not filtered by isTrackable, so exitApp can later finish every
            // activity created outside an upgrade check.
            AppState.addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (UpgradeManager.isUpgradeChecking()) {
                return;
            }
            if (!isTrackable(config, activity)) {
                return;
            }

            currentActivity = new SoftReference<Activity>(activity);

            AppState.setForeground(true);

            // While the upgrade window is showing, it is moved onto each newly resumed trackable
            // activity so it stays visible across screen changes.
            if (UpgradeWindow.active) {
                UpgradeWindow.controller.attach(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (UpgradeManager.isUpgradeChecking()) {
                return;
            }

            if (!isTrackable(config, activity)) {
                return;
            }
            startedCount.getAndIncrement();

            AppState.setForeground(startedCount.intValue() > 0);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (UpgradeManager.isUpgradeChecking()) {
                return;
            }
            if (!isTrackable(config, activity)) {
                return;
            }

            // The guard keeps the count from going below zero when a stop arrives for an activity
            // whose start was never counted, such as one started during an upgrade check.
            if (startedCount.intValue() > 0) {
                startedCount.getAndDecrement();
            }

            AppState.setForeground(startedCount.intValue() > 0);
        }
    }

    /**
     * Returns null when no trackable activity has resumed yet or when the soft reference has been
     * cleared.
     */
    public static Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public static void register(Application app, UpgradeConfig config) {
        if (app == null) {
            return;
        }
        // Any Throwable from registration is swallowed, and in that case no tracking happens and
        // the foreground flag stays false.
        try {
            app.registerActivityLifecycleCallbacks(new ActivityCallbacks(config));
        } catch (Throwable ignore) {
        }
    }

    /**
     * With no config every activity counts, and each non-empty list is tested by exact class
     * equality, so a subclass of a listed activity does not match.
     */
    private static boolean isTrackable(UpgradeConfig config, Activity activity) {
        if (config == null) {
            return true;
        }

        final Class[] whitePages = config.getWhitePages();
        final Class[] blackPages = config.getBlackPages();

        boolean result = true;

        if (whitePages != null && whitePages.length > 0) {
            result = Arrays.asList(whitePages).contains(activity.getClass());
        }

        if (blackPages != null && blackPages.length > 0) {
            result = !Arrays.asList(blackPages).contains(activity.getClass());
        }

        return result;
    }
}
