/*
 * Drives SmartAidlService through its binder as a client would, with the stub server behind every
 * request. It covers tab data, bind status, shopping data, voice device control, the login query,
 * and device notifications raised by JoylinkDeviceScriptControl. It also clicks the buttons of the
 * module's MainActivity and sends boot broadcasts to BootBroadcastReceiver. Each test starts a
 * fresh server, points hostRewrite at it and clears the sign-in SDK's local online state; tearDown
 * resets the SDK's singleton and context. Answers arrive through AIDL callback stubs that fill an
 * AtomicReference, which await polls.
 */
package com.jd.smartservicetwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.activity.PrivacyActivity;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.UserUtil;

import com.jd.smartservicetwo.devicecard.DeviceCardActivity;
import com.jd.smartservicetwo.logic.activity.MainActivity;

import core.dev.JoylinkDeviceScriptControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import jd.wjlogin_sdk.common.SdkContext;
import jd.video.shoppingcart.ShopTestSupport;
import jd.wjlogin_sdk.common.WJLoginHelper;

import stub.server.StubServer;

/**
 * The AIDL service's binder answers clients; the boot receiver starts it only for a bound TV; the
 * module's test screen starts what its buttons name and steps the music volume.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartServiceTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        app = RuntimeEnvironment.getApplication();
        // Clearing the local online state makes every test begin signed out, whatever an earlier
        // test in the same process signed in.
        UserUtil.getWJLoginHelper().clearLocalOnlineState();
    }

    @After
    public void tearDown() throws Exception {
        // The sign-in SDK keeps the application it started with; the next test runs in a new one.
        Field instance = WJLoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkContext.appContext = null;
        server.stop();
    }

    /**
     * Waits at most 300 rounds of 50 ms, about 15 s, idling the main looper each round so
     * callbacks posted there can run. Returns null when no answer came.
     */
    private static String await(AtomicReference<String> ref) throws InterruptedException {
        for (int i = 0; i < 300 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ref.get();
    }

    @Test
    public void boundClientGetsAnswersAndKeyNotifications() throws Exception {
        SmartAidlService service = Robolectric.buildService(SmartAidlService.class).create().get();
        // asInterface over the binder returned by onBind gives the client-side interface that the
        // tests call.
        ISmartManager manager = ISmartManager.Stub.asInterface(service.onBind(new Intent()));

        final AtomicReference<String> tab = new AtomicReference<>();
        manager.getSmartTabData(new NetworkCallback.Stub() {
            @Override
            public void netDataCallBack(String s) { tab.set(s); }
        });
        // With no user signed in, the tab answer holds an empty result array. The answer text
        // doubles as the assertion message, so a failure prints it.
        assertTrue(await(tab), tab.get().contains("\"result\":[]"));

        final AtomicReference<String> key = new AtomicReference<>();
        // The callback stores either the plain key code or streamId=value, so one reference
        // records whichever kind of notification comes first.
        manager.registerDeviceStatusCallback(new DeviceStatusCallback.Stub() {
            @Override
            public void onNotifyDevice(int keyCode) { key.set(String.valueOf(keyCode)); }

            @Override
            public void onNotifyDeviceOther(String streamId, String value) { key.set(streamId + "=" + value); }
        });
        // An Operation stream with value 0 is expected to reach the registered client as key code
        // 19 through onNotifyDevice.
        JoylinkDeviceScriptControl.parseScriptRequest("{\"streams\":[{\"stream_id\":\"Operation\",\"current_value\":\"0\"}]}".getBytes());
        assertEquals("19", await(key));

        // Mute goes to the AudioManager; a stream the control knows no branch for reaches the client
        key.set(null);
        JoylinkDeviceScriptControl.parseScriptRequest(("{\"streams\":[{\"stream_id\":\"Mute\",\"current_value\":\"1\"},"
                + "{\"stream_id\":\"Brightness\",\"current_value\":\"3\"}]}").getBytes());
        assertEquals("Brightness=3", await(key));
        assertTrue(audio().isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /**
     * Wraps a reference in a NetworkCallback stub, so every binder call's answer can be awaited
     * the same way.
     */
    private static NetworkCallback into(AtomicReference<String> answer) {
        return new NetworkCallback.Stub() {
            @Override
            public void netDataCallBack(String s) { answer.set(s); }
        };
    }

    @Test
    public void signedInTvGetsItsUsersDevicesShopAndVoiceControl() throws Exception {
        ISmartManager manager = ISmartManager.Stub.asInterface(
                Robolectric.buildService(SmartAidlService.class).create().get().onBind(new Intent()));
        // Bob's air conditioner reads as off before anything runs, which is the baseline the end
        // of the test compares against.
        assertEquals(0, DeviceCardActivityTest.acPower(server, "tv_bob"));
        ShopTestSupport.signIn(server, "tv_amy");
        AtomicReference<String> bound = new AtomicReference<>();
        // Status 0 in the bind answer confirms that the TV is bound to the signed-in user before
        // the data calls are made.
        manager.isActiviteBind(into(bound));
        assertTrue(await(bound).contains("\"status\":0"));

        AtomicReference<String> tab = new AtomicReference<>();
        manager.getSmartTabData(into(tab));
        assertTrue(await(tab), tab.get().contains("客厅空调"));
        AtomicReference<String> shop = new AtomicReference<>();
        manager.getShoppingTabData(into(shop));
        assertTrue(await(shop), shop.get().contains("智能手表"));

        AtomicReference<String> control = new AtomicReference<>();
        // The spoken text names amy's device, and the control answer must show it switched to
        // power 1.
        manager.deviceControl("打开客厅空调", "s1", into(control));
        assertTrue(await(control), control.get().contains("\"power\":1"));
        // the card screen's list: amy's air conditioner is on, bob's (a household of its own) still off
        assertEquals(1, DeviceCardActivityTest.acPower(server, "tv_amy"));
        assertEquals(0, DeviceCardActivityTest.acPower(server, "tv_bob"));
    }

    @Test
    public void smartTabWithoutStoredTokenListsTheBoundUsersDevices() throws Exception {
        ISmartManager manager = ISmartManager.Stub.asInterface(
                Robolectric.buildService(SmartAidlService.class).create().get().onBind(new Intent()));
        // Signing in binds the TV to cat. The token removal below then leaves only that binding
        // for the smart tab to go by.
        ShopTestSupport.signIn(server, "tv_cat");
        AtomicReference<String> bound = new AtomicReference<>();
        manager.isActiviteBind(into(bound));
        assertTrue(await(bound).contains("\"status\":0"));
        // the TV stays bound to cat, but holds no token (the anonymous method is asked)
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().remove("token").commit();

        AtomicReference<String> tab = new AtomicReference<>();
        manager.getSmartTabData(into(tab));
        assertTrue(await(tab), tab.get().contains("客厅空调"));
    }

    @Test
    public void isLoginAnswersOnlyOnceSignedIn() throws Exception {
        SmartAidlService service = Robolectric.buildService(SmartAidlService.class).create().get();
        ISmartManager manager = ISmartManager.Stub.asInterface(service.onBind(new Intent()));
        final AtomicReference<String> answer = new AtomicReference<>();
        LoginCallBack callBack = new LoginCallBack.Stub() {
            @Override
            public void loginResult(String result) { answer.set(result); }

            @Override
            public void exitLoginResult(String result) { }
        };

        // Signed out: the shared-login lookup finds no other app's key, sends nothing and never
        // calls back, so the client hears nothing and no sign-in screen opens.
        manager.isLogin(callBack);
        // The absence of an answer cannot be awaited, so this waits a fixed 20 rounds of 50 ms,
        // about 1 s, idling the main looper each round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(answer.get());
        assertNull(shadowOf(app).getNextStartedActivity());

        ShopTestSupport.signIn(server, "tv_user");
        manager.isLogin(callBack);
        // After sign-in, the same callback must receive an answer with isLogin true.
        assertTrue(await(answer).contains("\"isLogin\":true"));
    }

    /**
     * Gets the AudioManager from the context that JDSmartSDK holds.
     */
    private AudioManager audio() {
        return (AudioManager) JDSmartSDK.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void testScreenVolumeButtonsStepMusicVolume() {
        // Starting at 5, one click on child 3 gives 6 and two clicks on child 4 give 4, so each
        // click moves the music volume by one step.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The buttons are the first child of the content view and are addressed by position, so
        // reordering them changes what each index here clicks.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(3).performClick();
        assertEquals(6, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        buttons.getChildAt(4).performClick();
        buttons.getChildAt(4).performClick();
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void testScreenButtonsStartWhatTheyName() {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // getNextStartedActivity takes the oldest recorded start off the queue, so each click is
        // checked right after it happens.
        buttons.getChildAt(0).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        buttons.getChildAt(1).performClick();
        assertEquals(SmartAidlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Each row pairs a button index with the activity that its click must start.
        Object[][] opens = {{2, LoginActivity.class}, {5, PrivacyActivity.class}, {6, DeviceCardActivity.class}};
        for (Object[] open : opens) {
            buttons.getChildAt((Integer) open[0]).performClick();
            assertEquals(((Class<?>) open[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bootStartsServiceOnlyWithStoredDeviceId() {
        // Without a stored fid in the check preferences, the boot broadcast starts no service.
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        // Once fid is stored, the same broadcast starts SmartAidlService.
        app.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putString("fid", "300000001").commit();
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SmartAidlService.class.getName(), started.getComponent().getClassName());
    }
}
