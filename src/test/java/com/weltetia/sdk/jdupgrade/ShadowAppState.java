package com.weltetia.sdk.jdupgrade;

import com.weltetia.sdk.jdupgrade.inner.util.AppState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Under Robolectric /proc/&lt;pid&gt;/cmdline names the JVM, not the app: the app's own process name. */
@Implements(AppState.class)
public class ShadowAppState {
    /**
     * Static, like the method it replaces. The package name is the main process's name, which the
     * upgrade SDK asks for.
     */
    @Implementation
    public static String getProcessName() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
