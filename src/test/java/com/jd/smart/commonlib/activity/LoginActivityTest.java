/*
 * Drives the login screen under Robolectric against a StubServer started on a free port, with the
 * hostRewrite system property pointing the app's requests at it. Each QR test opens the screen,
 * reads the key by decoding the bitmap the screen shows, then calls the server's control endpoints
 * to play the phone's part (scan, confirm, expire) and waits for the screen or the login helpers
 * to react. The shared-login tests register a ContentProvider under another app's authority whose
 * query returns a key the server issued. Answers arrive on background threads and post to the main
 * looper, so each check goes through await, which keeps idling that looper until the condition
 * holds. setUp and tearDown clear the saved online state and the uuid, so no session carries over
 * between tests.
 */
package com.jd.smart.commonlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jd.smart.commonlib.R;
import com.jd.smart.commonlib.login.LoginProcess;
import com.jd.smart.commonlib.login.bean.UserHeaderInfo;
import com.jd.smart.commonlib.login.listener.NetDataHandler;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smart.commonlib.utils.SpUtils;
import com.jd.smart.commonlib.utils.UserUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** The QR login screen, share login and logout against the sign-in and smart-backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * One test replaces this with a freshly started server partway through, so tearDown stops
     * whichever server is current.
     */
    private StubServer server;
    private Application app;
    /**
     * Null in tests that never open the screen (the share-key tests), which is why tearDown checks
     * it before closing.
     */
    private ActivityController<LoginActivity> opened;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; url() then includes that port, so the property
        // can only be set after start returns.
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        app = RuntimeEnvironment.getApplication();
        // Drops any session an earlier test saved, so hasLogin starts false.
        UserUtil.getWJLoginHelper().clearLocalOnlineState();
        BuildPropertiesUtil.setUuid("PLUG01");
    }

    @After
    public void tearDown() throws Exception {
        // a TV shows one screen: this test's login screen stops polling before the next test starts
        if (opened != null) {
            // Steps through pause, stop and destroy in lifecycle order, as the system would when
            // the screen closes.
            opened.pause().stop().destroy();
        }
        BuildPropertiesUtil.setUuid("");
        UserUtil.getWJLoginHelper().clearLocalOnlineState();
        // Stopped after the screen is destroyed, so a poll still in flight does not find the
        // server gone mid-test.
        server.stop();
    }

    @Test
    public void qrLoginConfirmedOnThePhoneSignsInAndBinds() throws Exception {
        LoginActivity screen = open();
        // Blocks until the screen has fetched a code and drawn it, then returns only the key part
        // of the decoded text.
        String key = shownKey(screen);
        // An empty extra sends just the action and key: a GET to /applogin_v2/qr/scan?key=....
        control("scan", key, "");
        // The left label changing shows that the screen polled the server and saw the scan.
        await(() -> leftText(screen).startsWith("扫码成功"));
        // The extra is appended as-is to the query, naming the pin the server signs in once the
        // code is confirmed.
        control("confirm", key, "&pin=tv_bob");
        await(screen::isFinishing);

        // -1 is Activity.RESULT_OK, which the screen set before finishing.
        assertEquals(-1, shadowOf(screen).getResultCode());
        assertEquals("tv_bob", UserUtil.getPin());
        // A non-empty "fid" in the "check" preferences shows that binding ran after sign-in.
        assertFalse(SpUtils.getFromLocal(app, "check", "fid", "").isEmpty());
        AtomicReference<UserHeaderInfo> info = new AtomicReference<>();
        // The result comes through the callback on another thread; info::set stores it and await
        // polls for it.
        UserHeaderInfo.getUserHeaderAndNickname(app, info::set);
        await(() -> info.get() != null);
        // The server builds the nickname from the pin, so the expected value follows from
        // "tv_bob".
        assertEquals("用户tv_bob", info.get().getNickName());
    }

    @Test
    public void expiredCodeIsShownAndReplaced() throws Exception {
        LoginActivity screen = open();
        String key = shownKey(screen);
        // Tells the server the shown code has expired; the screen learns this on its next poll.
        control("expire", key, "");
        await(() -> leftText(screen).startsWith("二维码已更新"));
        // A different decoded key proves that the screen fetched and drew a new code, not just
        // changed its label.
        assertNotEquals(key, shownKey(screen));
        assertFalse(UserUtil.hasLogin());
    }

    @Test
    public void logoutUnbindsClearsSessionAndBroadcasts() throws Exception {
        LoginActivity screen = open();
        String key = shownKey(screen);
        // The code is confirmed with no scan step before it.
        control("confirm", key, "&pin=tv_carol");
        // Waits for binding to finish, so the logout below has a feed id to clear.
        await(() -> !SpUtils.getFromLocal(app, "check", "fid", "").isEmpty());

        AtomicReference<Object> out = new AtomicReference<>();
        // exitLogin reports through logicHandlerCallback; isActiveBindCallback is left empty
        // because nothing here checks it.
        LoginProcess.getLoginProcess().exitLogin(app, new NetDataHandler() {
            public void logicHandlerCallback(String tag, Object data) { out.set(data); }
            public void isActiveBindCallback(Object data) { }
        });
        await(() -> out.get() != null);
        // The result is checked by substring on its string form, so the order of fields in the
        // JSON does not matter.
        assertTrue(String.valueOf(out.get()).contains("\"outLogin\":true"));
        assertFalse(UserUtil.hasLogin());
        // the feed id is cleared right after the handler is told, then the remove-token broadcast
        // goes out, on the request's thread: the list is read once that last broadcast is in it
        await(() -> SpUtils.getFromLocal(app, "check", "fid", "").isEmpty());
        await(() -> sent(app).stream().anyMatch(i -> "jd.com.removetoken.broadcastreceiver".equals(i.getAction())));
        // Also requires the exit-login broadcast to carry exitShareLogin set to true.
        assertTrue(sent(app).stream().anyMatch(i -> "jd.com.exitlogin.broadcastreceiver".equals(i.getAction())
                && i.getBooleanExtra("exitShareLogin", false)));
    }

    @Test
    public void loginSharedByAnotherAppsProviderSignsIn() throws Exception {
        // Static because Robolectric creates the provider instance itself; it is set before
        // registration, so the first query already sees it.
        OtherAppKey.key = share("com.example.otherapp", "tv_dan");
        // Registers the provider under the other app's package name plus ".wjlogin.share"; no QR
        // step runs, so the pin can only come from this key.
        Robolectric.setupContentProvider(OtherAppKey.class, "com.example.otherapp.wjlogin.share");

        assertTrue(isLogin().contains("\"isLogin\":true"));
        assertEquals("tv_dan", UserUtil.getPin());
        assertTrue(UserUtil.hasLogin());
    }

    /** A key the sign-in service no longer knows: no app to share from, the user signs in by QR code. */
    @Test
    public void staleSharedKeyReportsNotLoggedIn() throws Exception {
        // The server issues a real key for the app, but the provider hands out a different string
        // it never issued.
        share("com.example.otherapp", "tv_dan");
        OtherAppKey.key = "signed-out-key";
        Robolectric.setupContentProvider(OtherAppKey.class, "com.example.otherapp.wjlogin.share");

        assertTrue(isLogin().contains("\"isLogin\":false"));
        assertFalse(UserUtil.hasLogin());
    }

    /** The saved session's A2 is one the sign-in service does not know (a new service instance). */
    @Test
    public void sessionTheServiceNoLongerKnowsReportsNotLoggedIn() throws Exception {
        LoginActivity screen = open();
        control("confirm", shownKey(screen), "&pin=tv_erin");
        await(UserUtil::hasLogin);
        // Restarting drops what the old server knew, so the saved session's credentials become
        // unknown to it.
        server.stop();
        server = StubServer.start(0);
        // The new server has a new port, so the rewrite property must be reset or requests would
        // go to the stopped one.
        System.setProperty("hostRewrite", server.url());

        assertTrue(isLogin().contains("\"isLogin\":false"));
        assertFalse(UserUtil.hasLogin());
    }

    /** Another app of the family: its provider hands out the share key of its signed-in user. */
    public static class OtherAppKey extends ContentProvider {
        /**
         * Shared between the test thread and the provider; each test that registers the provider
         * sets it first, since a value left by an earlier test stays in place.
         */
        static String key;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // One column named "key" with a single row holding the current key.
            MatrixCursor cursor = new MatrixCursor(new String[] {"key"});
            cursor.addRow(new Object[] {key});
            return cursor;
        }
        /**
         * The remaining provider methods are unused here and return empty values.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** The sign-in service's login config names the app; answers the share key it issued for the pin. */
    private String share(String app, String pin) throws Exception {
        // Reads the whole reply as UTF-8 and returns its "key" field.
        try (InputStream in = new URL(server.url() + "/applogin_v2/share?app=" + app + "&pin=" + pin).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("key");
        }
    }

    private LoginActivity open() {
        // setup runs create, start, post-create, resume and visible, so the screen starts its
        // first code request.
        opened = Robolectric.buildActivity(LoginActivity.class).setup();
        return opened.get();
    }

    private static List<Intent> sent(Application app) {
        // Copies the recorded broadcasts, so the stream reads a snapshot while request threads may
        // still be sending.
        return new ArrayList<>(shadowOf(app).getBroadcastIntents());
    }

    private String isLogin() {
        // Same callback pattern as exitLogin: the first value handed to logicHandlerCallback is
        // returned in string form.
        AtomicReference<Object> out = new AtomicReference<>();
        LoginProcess.getLoginProcess().isLogin(app, new NetDataHandler() {
            public void logicHandlerCallback(String tag, Object data) { out.set(data); }
            public void isActiveBindCallback(Object data) { }
        });
        await(() -> out.get() != null);
        return String.valueOf(out.get());
    }

    /** Reads the code key the way the phone does: decodes the QR image the screen shows. */
    private static String shownKey(LoginActivity screen) throws Exception {
        ImageView image = screen.findViewById(R.id.iv_login);
        AtomicReference<String> text = new AtomicReference<>();
        await(() -> {
            // Until the code has loaded, the view holds no bitmap drawable, so the loop keeps
            // waiting.
            if (!(image.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // One ARGB int per pixel in rows; width is passed as the stride, so rows are packed
            // with no gaps.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            try {
                // TRY_HARDER makes ZXing search more thoroughly; while the image is not yet a
                // readable code, decode throws and the loop tries again.
                text.set(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText());
            } catch (Exception notYet) {
                return false;
            }
            return true;
        });
        // The decoded text is the failure message, so a wrong prefix shows what was actually
        // drawn.
        assertTrue(text.get(), text.get().startsWith("http://qr.m.jd.com/p?k="));
        // Keeps everything after the first "k=": a text ending in "?k=ABC" gives "ABC".
        return text.get().substring(text.get().indexOf("k=") + 2);
    }

    private static String leftText(LoginActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_login_left)).getText().toString();
    }

    private void control(String action, String key, String extra) throws Exception {
        // action picks the endpoint path; extra must start with '&' because it is appended after
        // the key.
        try (InputStream in = new URL(server.url() + "/applogin_v2/qr/" + action + "?key=" + key + extra).openStream()) {
            // Reading the body to the end makes the call return only after the server has
            // answered.
            in.readAllBytes();
        }
    }

    private static void await(BooleanSupplier done) {
        // 15-second wall-clock limit; once it passes, the assertion fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted to the main thread, including results that background requests
            // posted back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
