package jd.tv.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * Starts the app as the TV would: the stand-in server in this process, the hostRewrite setting
 * pointed at it, then the manifest's launcher (or -Dactivity=CLASS with -Dextras=k=v,k2:int=5,k3:boolean=true) under
 * Robolectric at the TV's 1920x1080 px (robolectric.properties), follows the splash to the screen it opens,
 * and saves a picture of its window. Its name matches no surefire pattern:
 *   mvn -q test -Dtest=RunApp        (picture: target/screenshots/launcher.png, or -Dscreenshot=FILE)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    private static StubServer server;

    /** Before the application starts, so that its start-up requests reach the stand-in too. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // A missing or empty activity property starts the launcher.
        Intent intent = name == null || name.isEmpty() ? launcherIntent(app)
                : new Intent().setClassName(app.getPackageName(), name);
        // Pairs are split on commas, so values cannot contain a comma. Pairs without "=", and the
        // empty default, are skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                // Split at the first "=", so a value may contain "=".
                String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                // key:int=5, key:long=5, key:boolean=true give the typed extras some screens read
                if (key.endsWith(":int")) {
                    // 4, 5 and 8 are the lengths of ":int", ":long" and ":boolean". A value that
                    // does not parse throws and fails the run. parseBoolean gives false for
                    // anything but "true".
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":long")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
                } else if (key.endsWith(":boolean")) {
                    intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // The named class must be an Activity, or the cast throws.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        // the launcher's splash moves on by itself: follow it to the screen it opens
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (name == null && next != null && next.getComponent() != null) {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            settle();
        }

        View root = activity.getWindow().getDecorView();
        // The window's size, 1920x1080 under the configured display.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // drawn twice: a picture's fade-in starts on its first draw
        root.draw(new Canvas(shot));
        settle();
        root.draw(new Canvas(shot));
        File out = new File(System.getProperty("screenshot", "target/screenshots/launcher.png"));
        // The absolute file is used because a bare file name has a null parent.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Started " + cls.getName() + " (" + root.getWidth() + "x"
                + root.getHeight() + "), screenshot: " + out.getAbsolutePath());
        server.stop();
    }

    /** Lets the screen's timers run and its requests to the stand-in come back. */
    private static void settle() throws InterruptedException {
        // 30 turns give 6 s of looper time. The 100 ms real sleeps let network threads answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    static Intent launcherIntent(Context app) {
        // Phone launcher first, then the TV launcher. The first matching activity wins.
        for (String category : new String[] {Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                ActivityInfo a = found.get(0).activityInfo;
                // setClassName makes the intent explicit, which buildActivity and getComponent
                // need.
                return intent.setClassName(a.packageName, a.name);
            }
        }
        throw new IllegalStateException("no MAIN activity with category LAUNCHER or LEANBACK_LAUNCHER");
    }
}
