/*
 * Exercises the cloud SDK's public managers end to end: authorization through AuthorizeActivity's
 * WebView, the device list with and without a registered token, Wi-Fi one-step config and scanning
 * against the devices JDLinkEngine keeps, device binding and BLE config. Every SDK call answers
 * through a callback that fills an AtomicReference. await() pumps the main looper until the
 * reference is set, because results are delivered through that looper. setUp points backend URLs
 * at a fresh StubServer via hostRewrite, stores the device uuid in the default preferences and
 * resets the engine's devices.
 */
package com.jd.smartcloudmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.jd.smartcloudmobilesdk.activate.ActivateManager;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.authorize.AuthToken;
import com.jd.smartcloudmobilesdk.authorize.AuthTokenCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.jdlink.JDLinkEngine;
import stub.server.StubServer;

/** The cloud SDK's public jobs against the stand-in cloud and the stand-in joylink engine. */
@RunWith(RobolectricTestRunner.class)
public class CloudSdkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is in place before any SDK call reads the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("device_uuid", "tv-0011aabbccdd").commit();
        // Clears devices powered on by earlier tests.
        JDLinkEngine.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the value arrives (callbacks come from pool threads via it). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // 500 rounds of 20 ms give about 10 s before the assertion fails.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", ref.get());
        return ref.get();
    }

    /** Authorization as a user does it: the SDK's page loads the cloud's authorize page, the cloud redirects with a code, the SDK exchanges it for a token. */
    private String authorize() throws Exception {
        AtomicReference<AuthToken> token = new AtomicReference<>();
        // Nothing is called back at once: the callback fires only after the redirect is fed in
        // below, and any failure becomes an AssertionError.
        AuthorizeManager.getInstance().authorize(false, "test-app-key", "http://tv.example/back", "s1", new AuthTokenCallback() {
            @Override
            public void onSuccess(AuthToken authToken) {
                token.set(authToken);
            }

            @Override
            public void onFailure(String response) {
                throw new AssertionError(response);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // The authorize call asked the application to start AuthorizeActivity, and its intent is
        // replayed into a real activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        AuthorizeActivity activity = Robolectric.buildActivity(AuthorizeActivity.class, started).setup().get();
        WebView webView = findWebView(activity);
        // Robolectric's WebView does not fetch pages, so the test fetches the recorded URL itself.
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/oauth/authorize"));
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed so the Location header carrying the code can be read.
        // getHeaderField is what sends the request.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        connection.disconnect();
        // Hands the redirect to the SDK's WebViewClient as a real WebView would on navigation,
        // which lets the flow finish in the callback.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        return await(token).getAccess_token();
    }

    private static WebView findWebView(AuthorizeActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the WebView is the content view's first child.
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void theProgramsStartStartsTheSdkWithTheTvsAppKey() {
        // The test makes no init call of its own, so the context and the app key from the build
        // properties must already be in place.
        assertNotNull(JDSmartSDK.getInstance().getContext());
        assertEquals(BuildPropertiesUtil.getaIAppKey(), AppManager.getInstance().getAppKey());
    }

    @Test
    public void authorizationTokenOpensTheUsersDeviceList() throws Exception {
        String token = authorize();
        AtomicReference<String> denied = new AtomicReference<>();
        // Before a token is registered the list call is refused. The answer parses as JSON, so it
        // came through onSuccess, because onFailure adds a prefix.
        DeviceControlManager.getDeviceList(response(denied));
        assertEquals("1003", new JSONObject(await(denied)).getJSONObject("error").getString("errorCode"));

        // Registering the token authorizes later calls. A new user has no devices, so result is
        // empty with status 0.
        AuthorizeManager.getInstance().registerAccessToken(token);
        AtomicReference<String> list = new AtomicReference<>();
        DeviceControlManager.getDeviceList(response(list));
        JSONObject answer = new JSONObject(await(list));
        assertEquals(0, answer.getInt("status"));
        assertEquals(0, answer.getJSONArray("result").length());
    }

    @Test
    public void oneStepConfigBringsTheWaitingDeviceOntoTheNetwork() throws Exception {
        // Powers on a device of product PLUG01 that waits for configuration.
        JDLinkEngine.powerOn("AA:BB:CC:00:00:01", "PLUG01");
        AtomicReference<List<WiFiScanDevice>> found = new AtomicReference<>();
        ConfigNetManager manager = new ConfigNetManager();
        // The failure reference is never read here, and only the scan result matters.
        manager.startOneStepConfig(new WiFiConfigItem("HomeWiFi", "secret", "PLUG01"), callback(found, new AtomicReference<>()));
        try {
            // compareAndSet in callback() keeps the first list, so later scans cannot replace it.
            WiFiScanDevice plug = await(found).get(0);
            assertEquals("AA:BB:CC:00:00:01", plug.getMac());
            // The engine's record shows the SSID the config sent to the device.
            assertEquals("HomeWiFi", JDLinkEngine.device("AA:BB:CC:00:00:01").ssid);
        } finally {
            // Stopping in finally keeps one-step config from running into the next test.
            manager.stopOneStepConfig();
        }
    }

    @Test
    public void unknownProductFailsTheConfigWithTheCloudsError() throws Exception {
        AtomicReference<String> failed = new AtomicReference<>();
        // NOPE99 is a product the cloud does not know, so the scan fails with the cloud's error
        // JSON.
        new ConfigNetManager().startWiFiScan("NOPE99", callback(new AtomicReference<>(), failed));
        assertEquals("1001", new JSONObject(await(failed)).getJSONObject("error").getString("errorCode"));
    }

    @Test
    public void bindStatusRefusedForASignedOutUserReportsAnErrorForTheDevice() throws Exception {
        WiFiScanDevice plug = new WiFiScanDevice();
        // A device built by hand with a mac, feed id and product, never configured through the
        // engine.
        plug.setMac("AA:BB:CC:00:00:02");
        plug.setFeedid("1001");
        plug.setProductuuid("PLUG01");
        AtomicReference<String> error = new AtomicReference<>();
        // No token is registered in this test, and the cloud answers the bind with error 1003.
        new ActivateManager().activateBindDevice(Collections.singletonList(plug), new BindCallback() {
            @Override
            public void onSuccess(WiFiScanDevice device, BindResult bindResult) {
                throw new AssertionError("bound without a token");
            }

            @Override
            public void onError(WiFiScanDevice device, String response) {
                error.set(response);
            }

            @Override
            public void onFailure(WiFiScanDevice device, String response) {
                // The prefix would make the JSON parse below fail, which tells onFailure apart
                // from onError.
                error.set("failure:" + response);
            }
        });
        assertEquals("1003", new JSONObject(await(error)).getJSONObject("error").getString("errorCode"));
    }

    @Test
    public void bleConfigBeforeTheBleServiceConnectsReportsAFailure() throws Exception {
        // The BLE service is never connected here, so the config fails and only a non-null message
        // is checked.
        BleDevice plug = new BleDevice(null, null);
        plug.setProductUuid("PLUG01");
        AtomicReference<String> failed = new AtomicReference<>();
        new ConfigNetManager().startBleConfig("HomeWiFi", "secret", plug, new BleConfigCallback() {
            @Override
            public void onConfigFailed(String errorMessage) {
                failed.set(errorMessage);
            }
        });
        assertNotNull(await(failed));
    }

    private static WiFiConfigCallback callback(AtomicReference<List<WiFiScanDevice>> found, AtomicReference<String> failed) {
        return new WiFiConfigCallback() {
            @Override
            public void onScanResult(List<WiFiScanDevice> deviceList) {
                // Only the first scan result is kept.
                found.compareAndSet(null, deviceList);
            }

            @Override
            public void onConfigFailed(String error) {
                failed.set(error);
            }
        };
    }

    private static ResponseCallback response(AtomicReference<String> into) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                into.set(response);
            }

            @Override
            public void onFailure(String response) {
                // Failure strings get a prefix, so a test parsing JSON from the reference fails on
                // them.
                into.set("failure:" + response);
            }
        };
    }
}
