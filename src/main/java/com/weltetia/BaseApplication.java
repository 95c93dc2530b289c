package com.weltetia;

import android.app.Application;

/**
 * Base application that tracks whether one of the app's screens is in the foreground: screens
 * report their resume and pause, and the voice handling asks before delivering a command in-app.
 */
public class BaseApplication extends Application {

    private static int sResumedActivities;

    public static synchronized void activityResumed() {
        sResumedActivities++;
    }

    public static synchronized void activityPaused() {
        if (sResumedActivities > 0) {
            sResumedActivities--;
        }
    }

    public static synchronized boolean isActivityVisible() {
        return sResumedActivities > 0;
    }
}
