/*
 * Points hostRewrite at a stub server, initialises JDSmartSDK with the application, then opens
 * PrivacyActivity. It waits until the server's analytics handler records that screen's page view
 * under id PrivacyActivity. The count is taken relative to its value before the screen opens,
 * because the handler's tally is read through static calls and may already hold records.
 */
package com.weltetia.jdma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jd.smart.commonlib.activity.PrivacyActivity;
import com.jd.smart.commonlib.init.JDSmartSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AnalyticsHandler;
import stub.server.StubServer;

/** A screen's page view goes through the analytics report engine to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportEngineTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageViewReachesServer() throws Exception {
        int before = AnalyticsHandler.count("id", "PrivacyActivity");
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        // Polls at most 100 rounds of 100 ms, about 10 s, idling the main looper each round;
        // exactly one new record must arrive.
        for (int i = 0; i < 100 && AnalyticsHandler.count("id", "PrivacyActivity") == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(before + 1, AnalyticsHandler.count("id", "PrivacyActivity"));
    }
}
