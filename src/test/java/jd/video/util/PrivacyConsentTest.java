/*
 * Drives the privacy consent dialogs that HomeActivity shows on start, against the stub server and
 * without signing in. setUp resets EventBus, points hostRewrite at the server and starts the home
 * screen. Each test follows the dialog chain by clicking buttons and taking the newest dialog,
 * then checks what SharedPreferencesUtil holds under isAgree.
 */
package jd.video.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jd.tv.shopping.R;
import jd.video.home.HomeActivity;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** Privacy consent on the start (HomeActivity): refusing stores nothing and asks again, the policy link shows the policy, agreeing stores it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Same first steps as ShopTestSupport.start, without its sign-out and address reset;
        // tearDown only stops the server.
        ShopTestSupport.freshEventBus();
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        startHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idling after setup runs pending main-thread work, so the dialog is showing before a test
     * reads the latest one.
     */
    private static void startHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each press can bring up a new dialog, so the helper returns the newest one for the next
     * step.
     */
    private static Dialog press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusingStoresNothingAndAsksAgain() {
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first.findViewById(R.id.btn_agree));
        Dialog refused = press(first, R.id.btn_refuse);
        assertNotNull(refused.findViewById(R.id.btn_know));
        // Refusing leads to a dialog with a know button and stores no isAgree; acknowledging it
        // brings back the agree dialog, still with nothing stored.
        assertNull(SharedPreferencesUtil.getString("isAgree"));
        Dialog again = press(refused, R.id.btn_know);
        assertNotNull(again.findViewById(R.id.btn_agree));
        assertNull(SharedPreferencesUtil.getString("isAgree"));
    }

    @Test
    public void policyLinkOpensTheDetailWhoseReadButtonAsksAgain() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_content);
        Spanned link = (Spanned) text.getText();
        // The first ClickableSpan in the content text is the policy link; calling onClick directly
        // avoids finding the link by touch position.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertNotNull(detail.findViewById(R.id.web_privacy_detail));
        assertNotNull(press(detail, R.id.btn_read).findViewById(R.id.btn_agree));
    }

    @Test
    public void agreeingStoresConsentAndTheDialogStaysAway() {
        Dialog first = ShadowDialog.getLatestDialog();
        press(first, R.id.btn_agree);
        // Agreeing stores "agreed", and a second HomeActivity shows no new dialog, so the latest
        // dialog is still the first one.
        assertEquals("agreed", SharedPreferencesUtil.getString("isAgree"));
        startHome();
        assertSame(first, ShadowDialog.getLatestDialog());
    }
}
