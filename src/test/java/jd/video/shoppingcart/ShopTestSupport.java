package jd.video.shoppingcart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.tv.smart.link.LinkJumpActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import jd.tv.shopping.R;
import jd.video.home.HomeActivity;
import jd.video.property.UserInfo;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ReqQRCodeResp;
import stub.server.StubServer;

/** Shared set-up of the cart, settlement and user-centre screen tests: stand-in, QR sign-in. */
public final class ShopTestSupport {
    /**
     * The value the run had before start(), which stop() restores. It is static, so start and stop
     * must pair within one test.
     */
    private static String hostRewrite;

    private ShopTestSupport() {
    }

    /** Starts the stand-in and points the app at it (JDApplication has already run the SDK init). */
    public static StubServer start() throws Exception {
        freshEventBus();
        StubServer server = StubServer.start(0);
        // Saved before being overwritten. A null here means the property was unset, and stop()
        // clears it again.
        hostRewrite = System.getProperty("hostRewrite");
        System.setProperty("hostRewrite", server.url());
        // Signed out and without the last test's addresses: the address a test waits for is the
        // one its own screen fetched.
        WJLoginHelper.getInstance().clearLocalOnlineState();
        UserInfo.getInstance().maddressList = null;
        return server;
    }

    /**
     * A fresh default EventBus, as a new app start has: a main-thread delivery still queued when the
     * last test ended is dropped with the looper's queue, and the old bus would wait for it forever.
     */
    public static void freshEventBus() throws ReflectiveOperationException {
        // defaultInstance is EventBus's private static field. Nulling it makes the next
        // getDefault() build a new bus. If the field is renamed, this throws NoSuchFieldException.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Signs out, stops the stand-in and puts back the run's own hostRewrite (a closed port). */
    public static void stop(StubServer server) {
        // Let answers still on their way reach the main thread before the test's queue is cleared.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 50 ms looper time plus 20 ms real sleep give answers from other
            // threads roughly 200 ms of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000L);
        }
        WJLoginHelper.getInstance().clearLocalOnlineState();
        if (hostRewrite == null) {
            System.clearProperty("hostRewrite");
        } else {
            System.setProperty("hostRewrite", hostRewrite);
        }
        // The server is stopped last, so requests still in flight during the loop above get
        // answered.
        server.stop();
    }

    /** Signs in as pin through the QR flow: new code, the test confirms it at the stand-in, poll. */
    public static void signIn(StubServer server, String pin) throws Exception {
        WJLoginHelper helper = WJLoginHelper.getInstance();
        AtomicReference<Object> key = new AtomicReference<>();
        // onError and onFail also store their result, so the wait ends on failure too. The
        // (String) cast at verify then throws ClassCastException instead of hanging.
        helper.reqQRCodePicture(100, (byte) 1, new OnDataCallback<ReqQRCodeResp>() {
            public void onSuccess(ReqQRCodeResp resp) { key.set(resp.getQrCodeKey()); }
            public void onError(ErrorResult error) { key.set(error); }
            public void onFail(FailResult fail) { key.set(fail); }
        });
        waitFor(() -> key.get() != null);
        // The test confirms the code at the server for the pin, as a phone would, before the app
        // polls.
        try (InputStream in = new URL(server.url() + "/applogin_v2/qr/confirm?key=" + key.get() + "&pin=" + pin).openStream()) {
            in.readAllBytes();
        }
        AtomicReference<Object> done = new AtomicReference<>();
        helper.verifyQRCode((String) key.get(), (byte) 1, new OnCommonCallback() {
            public void onSuccess() { done.set("ok"); }
            public void onError(ErrorResult error) { done.set(error); }
            public void onFail(FailResult fail) { done.set(fail); }
        });
        // Both failure results also end the wait. Only hasLogin() decides whether sign-in worked.
        waitFor(() -> done.get() != null);
        assertTrue(helper.hasLogin());
    }

    /**
     * Opens the home screen, clicks its first entry of the type once its floor is bound, as a user
     * would, and follows the entry's link through LinkJumpActivity: the intent of the screen it opens.
     */
    public static Intent homeEntry(Class<? extends View> type) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView floors = home.findViewById(R.id.home_floor_list);
        AtomicReference<View> entry = new AtomicReference<>();
        waitFor(() -> {
            // Scrolls to every floor because RecyclerView binds only what is laid out. idle() lets
            // the bind run before searching. The loop stops at the first hit.
            for (int i = 0; i < floors.getAdapter().getItemCount() && entry.get() == null; i++) {
                floors.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                // A click listener is required, since a view of the type that is not yet bound has
                // none.
                views(floors, type).stream().filter(View::hasOnClickListeners).findFirst().ifPresent(entry::set);
            }
            return entry.get() != null;
        });
        entry.get().performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        // Home starts LinkJumpActivity with the link. That screen is built by hand from it, and
        // the intent it starts in turn is returned.
        return shadowOf(Robolectric.buildActivity(LinkJumpActivity.class, link).setup().get()).getNextStartedActivity();
    }

    /** Idles the main looper until the condition holds (background HTTP included), at most 30 s (room for a loaded machine). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 50 ms each round, so delayed posts also run. yield
            // lets the HTTP threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
        // Timing out fails the test here with a fixed message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Shown with a size, wholly inside the TV's 1920x1080 screen. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // All four edges are checked. A zero-sized view, or one partly outside 1920x1080, counts
        // as off screen.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= 1920 && at[1] + view.getHeight() <= 1080;
    }

    /** Every view with the id under root, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // The root itself is included. The walk is depth-first, parent before children.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Every view of the type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
