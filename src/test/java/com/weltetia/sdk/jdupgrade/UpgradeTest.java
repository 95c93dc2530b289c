package com.weltetia.sdk.jdupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jd.smart.commonlib.utils.Upgrade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        for (int i = 0; i < 100 && Upgrade.downloadFilePath == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(Upgrade.downloadFilePath);
        assertTrue(new File(Upgrade.downloadFilePath).length() > 0);
        assertEquals(String.valueOf(new File(Upgrade.downloadFilePath).length()), String.valueOf(Upgrade.versionInfo.size));
        assertEquals("2.2.0", Upgrade.versionInfo.version);
        assertEquals(downloads + 1, UpgradeHandler.downloads());
    }
}
