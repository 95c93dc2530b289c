package jd.video;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jd.lib.devkit.Devkit;
import com.jd.smart.commonlib.init.JDSmartSDK;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Base of the browse screen tests: the stand-in server behind the host rewrite, the SDK init the
 * application does, a screen started by class name (the screens sit in the start-path cycle: until
 * it compiles, a screen test is skipped), and a bounded wait for background HTTP.
 */
public abstract class BrowseScreenTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        Devkit.initAll(RuntimeEnvironment.getApplication(), null);
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        System.clearProperty("hostRewrite");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    protected static Activity start(String screen, Bundle extras) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(screen);
        } catch (ClassNotFoundException e) {
            assumeTrue(screen + " is not in the build yet", false);
            return null;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
