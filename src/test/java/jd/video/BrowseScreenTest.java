package jd.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/**
 * Base of the browse screen tests: the stand-in server behind the host rewrite, a screen started
 * with extras, and a bounded wait for background HTTP.
 */
public abstract class BrowseScreenTest {
    protected StubServer server;
    private String hostRewrite;

    @Before
    public void startServer() throws Exception {
        ShopTestSupport.freshEventBus();
        server = StubServer.start(0);
        // The previous value is kept so that stopServer can restore it after each test.
        hostRewrite = System.getProperty("hostRewrite", "");
        System.setProperty("hostRewrite", server.url());
    }

    @After
    public void stopServer() {
        System.setProperty("hostRewrite", hostRewrite);
        server.stop();
    }

    protected static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume, so its views exist when it
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms sleep give the 5 s bound. The looper is idled before each check, so
        // callbacks posted to the main thread run before the condition is read.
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
