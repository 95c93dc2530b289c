/*
 * Runs Upgrade.init against a stub server and checks both the downloaded release and the install
 * dialog. ShadowAppState replaces AppState's process-name lookup, and instrumentedPackages makes
 * Robolectric instrument that package so the shadow applies. One test compares the file, its
 * reported size and the version, and checks that the server's download counter rose by one. The
 * other draws the dialog natively and measures the contrast of its text.
 */
package com.weltetia.sdk.jdupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jd.smart.commonlib.R;
import com.jd.smart.commonlib.utils.Upgrade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.server.StubServer;
import stub.server.UpgradeHandler;

/** The upgrade SDK finds the stand-in's newer release and downloads it for the install dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppState.class, instrumentedPackages = "com.weltetia.sdk.jdupgrade.inner.util")
public class UpgradeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsDownloaded() throws Exception {
        int downloads = UpgradeHandler.downloads();
        Upgrade.init(RuntimeEnvironment.getApplication());
        // Polls the static downloadFilePath at most 100 times at 100 ms, about 10 s, only
        // sleeping; the main looper is not idled here.
        for (int i = 0; i < 100 && Upgrade.downloadFilePath == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(Upgrade.downloadFilePath);
        assertTrue(new File(Upgrade.downloadFilePath).length() > 0);
        // Both sides go through String.valueOf, so the file length and the reported size compare
        // whatever numeric type size has.
        assertEquals(String.valueOf(new File(Upgrade.downloadFilePath).length()), String.valueOf(Upgrade.versionInfo.size));
        assertEquals("2.2.0", Upgrade.versionInfo.version);
        assertEquals(downloads + 1, UpgradeHandler.downloads());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installDialogWordsAndButtonsAreReadable() throws Exception {
        Upgrade.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && Upgrade.downloadFilePath == null; i++) {
            Thread.sleep(100);
        }
        Upgrade.showInstallDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // Idling runs any main-looper work queued by showInstallDialog before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so window coordinates from
        // getLocationInWindow index it directly.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        for (int id : new int[] {R.id.upgrade_title, R.id.upgrade_content, R.id.upgrade_confirm, R.id.upgrade_cancel}) {
            TextView view = dialog.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // the dialog's own colour just inside the view's corner, behind its words
            int behind = shot.getPixel(at[0] + 2, at[1] + 2);
            // A fully opaque sample means its luminance is the colour actually seen behind the
            // text.
            assertEquals(view.getText() + " over an opaque background", 255, Color.alpha(behind));
            // The contrast ratio is (lighter + 0.05) / (darker + 0.05) of relative luminance.
            // White on black gives 1.05 / 0.05 = 21, and each view needs at least 3.
            double a = Color.luminance(behind) + 0.05, b = Color.luminance(view.getCurrentTextColor()) + 0.05;
            assertTrue(view.getText() + " contrast", Math.max(a, b) / Math.min(a, b) >= 3);
        }
    }
}
