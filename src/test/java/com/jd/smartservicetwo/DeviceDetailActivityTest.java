/*
 * Opens DeviceDetailActivity with a skill id, device id and device name while the stub server
 * answers its requests, then checks the voice-command chips and the title. tearDown clears
 * WJLoginHelper's singleton through reflection and also clears SdkContext.appContext, so the next
 * test's sign-in SDK starts from its own application. It then stops the server.
 */
package com.jd.smartservicetwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jd.smartservicetwo.devicedetail.DeviceDetailActivity;
import com.jd.smartservicetwo.view.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.WJLoginHelper;
import stub.server.StubServer;

/** The device detail screen lists the device's voice commands from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        Application app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        Field instance = WJLoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkContext.appContext = null;
        server.stop();
    }

    @Test
    public void showsVoiceCommands() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("isWeiLian", false).putExtra("skillId", "skill-ac")
                .putExtra("deviceId", "ac-01").putExtra("deviceName", "客厅空调");
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        FlowLayout chips = activity.findViewById(R.id.flowlayout);
        // Polls at most 100 rounds of 50 ms, about 5 s, and runs queued main-looper work each
        // round so the response can add the chips. The loop ends as soon as the first chip
        // appears, which is why the exact count is asserted afterwards.
        for (int i = 0; i < 100 && chips.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, chips.getChildCount());
        // The first chip shows its command wrapped in curly quotes.
        assertEquals("“打开客厅空调”", ((TextView) chips.getChildAt(0).findViewById(R.id.voice_text)).getText().toString());
        assertEquals("客厅空调", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
