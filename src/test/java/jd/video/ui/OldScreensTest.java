/*
 * Exercises two older jd.video.ui screens, started as the host starts them, against the stub
 * server and without signing in first. HomePage is made to reload its type list: the test fires
 * the app's private network callback with a down event and then pauses and resumes the page. A
 * DPAD_DOWN then selects the second type, and that type's videos load. LoginPage renders a QR code
 * that the test decodes with ZXing to get the key. The test plays the phone's scan and confirm
 * calls on the server and checks that the page finishes with RESULT_OK and the session pin set.
 */
package jd.video.ui;

import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.net.URL;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jd.video.account.LoginSession;
import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.data.NetUpdateCallback;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.view.TitleView;
import stub.server.StubServer;

/** The older screens of jd.video.ui, started as the host starts them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
    }

    @After
    public void tearDown() {
        ShopTestSupport.stop(server);
    }

    @Test
    public void homePageReloadsItsTypesAfterTheNetworkWentDownAndListsTheVideosOfTheChosenType() throws Exception {
        ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class).setup();
        HomePage page = controller.get();
        // callback is a private field of JDVideoApp and is read by reflection; calling it directly
        // means no connectivity broadcast has to be raised.
        Field callback = JDVideoApp.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((NetUpdateCallback) callback.get(JDVideoApp.getInstance())).onNetworkEvent(NetUpdateCallback.EVENT_NETWORK_DOWN, "");
        // The pause and resume after the down event make the page load its types again; the wait
        // below idles until both the type views and the video views exist.
        controller.pause().resume();

        waitFor(() -> page.typeViews != null && page.videoViews != null);
        List<String> types = new ArrayList<>();
        for (TypeItemView type : page.typeViews) {
            types.add(type.getTitleCh());
        }
        // Titles are compared in the order of typeViews, so both the set and the order of the
        // types are checked.
        assertEquals(List.of("秒杀专区", "精选", "家电"), types);

        // DPAD_DOWN moves from the first type to the second, whose title the TitleView then holds,
        // and that type's video list loads.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitFor(() -> page.videoItems != null);
        assertEquals("精选", ((TitleView) page.findViewById(R.id.titleTextViewCh)).nowTitle);
        assertEquals("大屏电视看球赛", page.videoItems.getData().get(0).getVideo_title());
        // videoViews fills in after videoItems, so its size is awaited rather than asserted at
        // once.
        waitFor(() -> page.videoViews.size() == 3 + 1);
    }

    @Test
    public void loginPageShowsAQrCodeAndSignsInWhenThePhoneConfirmsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPage.class)
                .putExtra("currentSkuid", "400001").putExtra("goodsCount", 1);
        LoginPage page = Robolectric.buildActivity(LoginPage.class, intent).setup().get();
        ImageView qr = page.findViewById(R.id.qr_image);
        // loadQrCode first shows qrcode_succ_icon, itself a BitmapDrawable: wait for the code's own bitmap
        int placeholderWidth = ((BitmapDrawable) page.getDrawable(R.drawable.qrcode_succ_icon)).getBitmap().getWidth();
        // Both the placeholder and the code are BitmapDrawables, so only a change in bitmap width
        // shows that the generated code has replaced the placeholder.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() != placeholderWidth);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the ARGB pixels so ZXing can read them; HybridBinarizer thresholds the pixels and
        // QRCodeReader returns the encoded text.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The key is everything after the first "k=" in the decoded text; for text ending in
        // "k=ABC" it is "ABC".
        String key = text.substring(text.indexOf("k=") + 2);

        // A scan alone only changes the hint text; the confirm call with a pin completes the
        // sign-in, and the page then finishes.
        phone("scan", key);
        TextView hint = page.findViewById(R.id.tv_unlogin);
        waitFor(() -> hint.getText().toString().startsWith("扫码成功"));
        phone("confirm", key + "&pin=tv_bob");
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("tv_bob", LoginSession.getInstance().getPin());
    }

    /** What the phone does at the sign-in stand-in. */
    private void phone(String action, String query) throws Exception {
        // action picks the endpoint and query is appended after key= without encoding, so confirm
        // can carry the pin as a second parameter.
        try (InputStream in = new URL(server.url() + "/applogin_v2/qr/" + action + "?key=" + query).openStream()) {
            in.readAllBytes();
        }
    }
}
