/*
 * Runs BackgroundService's two actions directly through onHandleIntent against a StubServer found
 * through the hostRewrite property, then watches their effects. It checks uploads recorded by
 * ClientInfoHandler, broadcasts that an upgrade pack is ready, pack files in the upgrade folder,
 * and SilentUpdateManager's check flag. The work finishes off the test thread, so await polls,
 * running queued main-looper tasks until the condition holds or 10 s pass. VersionHandler keeps
 * static state, which tearDown resets so that tests do not see each other's release.
 */
package jd.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.impl.JDNetworkDefault;
import com.jd.smart.commonlib.init.JDSmartSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import jd.video.net.SilentUpdateManager;
import stub.server.ClientInfoHandler;
import stub.server.StubServer;
import stub.server.VersionHandler;

/** BackgroundService's two actions against the stand-in: client-info upload and silent version check. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() then reports the address actually bound.
        server = StubServer.start(0);
        // The property must be set before any action runs; the last test overwrites it to send the
        // check elsewhere.
        System.setProperty("hostRewrite", server.url());
        app = RuntimeEnvironment.getApplication();
        JDSmartSDK.getInstance().init(app);
        // The SDK and the network helper are set up on the test application before any service is
        // built.
        JDNetworkHelper.setup(new JDNetworkDefault(app, null, false, null));
    }

    @After
    public void tearDown() {
        // Sets the release back to "41" with empty info and 0, so the "42" of the download test
        // does not carry into the next one.
        VersionHandler.setRelease("41", "", 0);
        server.stop();
    }

    private void run(String action) {
        // create() builds the service without starting it, and onHandleIntent then runs on the
        // test thread.
        BackgroundService service = Robolectric.buildIntentService(BackgroundService.class).create().get();
        service.onHandleIntent(new Intent(action));
    }

    private static void await(BooleanSupplier done) {
        // On timeout await returns quietly; the assertions after each call turn a timeout into a
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs tasks posted to the main looper, such as result callbacks, then yields so
            // worker threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private List<Intent> prepared() {
        // Keeps only the app's broadcasts whose action is NOTIFY_UPGRADE_APK_PREPARED_INTENT,
        // ignoring any others it sent.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> SilentUpdateManager.NOTIFY_UPGRADE_APK_PREPARED_INTENT.equals(i.getAction()))
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void uploadClientInfoReachesTheServer() {
        // The upload list is static and grows across tests, so the test counts from the size
        // before and expects exactly one more.
        int before = ClientInfoHandler.uploads().size();
        run(BackgroundService.JD_UPLOAD_CLIENT_INFO_INTENT);
        await(() -> ClientInfoHandler.uploads().size() > before);
        assertEquals(before + 1, ClientInfoHandler.uploads().size());
        // The new upload is the entry at index before, and its "Model" field must not be empty.
        assertFalse(ClientInfoHandler.uploads().get(before).optString("Model").isEmpty());
    }

    @Test
    public void newerVersionIsDownloadedAndAnnounced() {
        // "42" against tearDown's default "41", with the info text the broadcast must carry.
        VersionHandler.setRelease("42", "新版本", 0);
        run(BackgroundService.JD_CHECK_VERSION_UPGRADE_INTENT);
        await(() -> !prepared().isEmpty());
        Intent intent = prepared().get(0);
        assertEquals("新版本", intent.getStringExtra(SilentUpdateManager.NOTIFY_APK_INFO_EXTRA));
        File apk = new File(intent.getStringExtra(SilentUpdateManager.NOTIFY_APK_PATH_EXTRA));
        assertTrue(apk.getName(), apk.isFile());
        // The downloaded pack must be a real file of 4096 bytes.
        assertEquals(4096, apk.length());
    }

    @Test
    public void equalVersionIsNotDownloadedAndDropsAnOldPack() throws Exception {
        // An "upgrade/41.apk" is made beside the files folder before the check, to see whether the
        // check removes it.
        File pack = new File(app.getFilesDir().getParent(), "upgrade/41.apk");
        pack.getParentFile().mkdirs();
        assertTrue(pack.createNewFile());
        // A download counter snapshot shows that no new download happens.
        int downloads = VersionHandler.downloads();
        run(BackgroundService.JD_CHECK_VERSION_UPGRADE_INTENT);
        await(() -> !pack.exists());
        assertFalse(pack.exists());
        assertTrue(prepared().isEmpty());
        assertEquals(downloads, VersionHandler.downloads());
        // the check is over (its flag clears just after the pack goes), so the next one may run
        await(SilentUpdateManager::shouldCheckUpgrade);
        assertTrue(SilentUpdateManager.shouldCheckUpgrade());
    }

    @Test
    public void aVersionCheckThatCannotReachTheServerLetsTheNextOneRun() {
        // hostRewrite now points where the test expects nothing to answer, so the check fails; the
        // flag must still clear.
        System.setProperty("hostRewrite", "http://127.0.0.1:9");
        run(BackgroundService.JD_CHECK_VERSION_UPGRADE_INTENT);
        await(SilentUpdateManager::shouldCheckUpgrade);
        assertTrue(SilentUpdateManager.shouldCheckUpgrade());
    }
}
