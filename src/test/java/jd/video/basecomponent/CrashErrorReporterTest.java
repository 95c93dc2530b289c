/*
 * Installs a recording default uncaught-exception handler and only then gets the
 * CrashErrorReporter. Feeding it an exception must therefore write one .crashlog, keep a zip path,
 * and still hand the exception on to the recorder. A later SplashActivity start must then upload
 * to the stub server's UploadHandler exactly the bytes of that zip.
 */
package jd.video.basecomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.video.ui.SplashActivity;
import stub.server.StubServer;
import stub.server.UploadHandler;

/** An uncaught exception is written to a crash log and zipped, passed on, and the next start uploads the zip. */
@RunWith(RobolectricTestRunner.class)
public class CrashErrorReporterTest {

    @Test
    public void crashIsSavedZippedPassedOnAndUploadedAtNextStart() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        try {
            List<Throwable> passedOn = new ArrayList<>();
            // This must run before getInstance, so that the reporter has this handler to pass
            // exceptions on to.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            CrashErrorReporter reporter = CrashErrorReporter.getInstance(RuntimeEnvironment.getApplication());
            IllegalStateException crash = new IllegalStateException("boom");
            // The current default handler is called directly instead of throwing, so the test
            // thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(List.of(crash), passedOn);
            // There must be exactly one .crashlog in the upload directory.
            File[] logs = new File(PropertiesUtil.sUploadDirPath).listFiles((dir, name) -> name.endsWith(".crashlog"));
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("java.lang.IllegalStateException: boom") && log.endsWith("**** End of Crash Report ***"));
            String zip = reporter.getZipFilePath();
            assertNotNull(zip);

            Robolectric.buildActivity(SplashActivity.class).setup();
            // Each round sleeps 50 ms of real time for the background upload and idles the looper
            // for any posted work, giving up after 100 rounds.
            for (int i = 0; i < 100 && UploadHandler.uploads().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, UploadHandler.uploads().size());
            // The uploaded body must be byte for byte the zip the reporter named.
            assertArrayEquals(Files.readAllBytes(new File(zip).toPath()), UploadHandler.uploads().get(0));
        } finally {
            // This runs even when an assertion fails, so the server never outlives the test.
            server.stop();
        }
    }
}
