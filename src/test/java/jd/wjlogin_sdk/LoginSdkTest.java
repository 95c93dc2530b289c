/*
 * Runs the login SDK under Robolectric against a local StubServer and covers three cases: a TLV
 * packet round trip, a QR login driven to success, and a QR code that expires. Each test gets a
 * fresh server, whose URL goes into the "hostRewrite" system property. Each test also starts from
 * a cleared login state on the shared WJLoginHelper instance. The QR helpers make an SDK call and
 * then spin the main looper until a callback arrives. control() plays the phone's part by calling
 * the server's QR endpoints directly.
 */
package jd.wjlogin_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ReqQRCodeResp;
import jd.wjlogin_sdk.packet.PacketBuilder;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.packet.TlvResponseParser;
import jd.wjlogin_sdk.packet.TlvWriter;
import jd.wjlogin_sdk.tlvtype.TlvCollection;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    private StubServer server;
    private WJLoginHelper helper;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        helper = WJLoginHelper.getInstance();
        // getInstance hands every test the same helper, so a sign-in left over from an earlier
        // test is cleared first.
        helper.clearLocalOnlineState();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void packetRoundTripKeepsHeaderAndTlvsAfterTag53() {
        TlvWriter writer = new TlvWriter();
        writer.writeHeader(PacketBuilder.newHeader((short) 2, (short) 12, null, 7));
        PacketBuilder.writeJsonField53(writer, new JSONObject());
        PacketBuilder.writeStringField25(writer, "pin-1");
        PacketBuilder.writeNonEmptyString30(writer, "https://jump");

        // The bytes are read back in the order they were written: the header first, then the TLVs.
        TlvResponseParser parser = new TlvResponseParser(writer.toBytes());
        PacketHeader header = parser.parseHeader();
        TlvCollection tlvs = parser.parseTlvs();
        assertEquals(2, header.getStatus());
        assertEquals(12, header.getFlag());
        // The empty JSON object written as field 53 reads back as the text "{}".
        assertEquals("{}", tlvs.getData().getValue());
        assertEquals("pin-1", tlvs.getStringValue().getValue());
        assertEquals("https://jump", tlvs.getMarker().getValue());
    }

    @Test
    public void qrLoginScannedThenConfirmedSignsInAndPersists() throws Exception {
        // The reply codes are checked at each step: 12 before any scan, 57 after the scan, and
        // success after the confirm. Polling the same key once more afterwards gives 107.
        String key = newCode();
        assertEquals(12, poll(key).getReplyCode());
        control("scan", key, "");
        assertEquals(57, poll(key).getReplyCode());
        // The extra query part carries the pin the server signs in, which is checked against
        // getPin below.
        control("confirm", key, "&pin=tv_alice");
        assertEquals(null, poll(key));

        assertTrue(helper.hasLogin());
        assertEquals("tv_alice", helper.getPin());
        // The A2 held in memory must equal the one stored under "wj_a2" in the "wjlogin_sdk"
        // preferences.
        assertEquals(helper.getA2(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("wjlogin_sdk", Context.MODE_PRIVATE).getString("wj_a2", null));
        AtomicReference<Object> check = new AtomicReference<>();
        helper.CheckA2(new OnCommonCallback() {
            public void onSuccess() { check.set("ok"); }
            public void onError(ErrorResult error) { check.set(error); }
            public void onFail(FailResult fail) { check.set(fail); }
        });
        assertEquals("ok", await(check));
        assertEquals(107, poll(key).getReplyCode());
    }

    @Test
    public void expiredCodeReachesFailCallback() throws Exception {
        String key = newCode();
        // The code expires on the server before the first poll, so that first poll already fails
        // with 54.
        control("expire", key, "");
        FailResult fail = poll(key);
        assertEquals(54, fail.getReplyCode());
        assertFalse(fail.getMessage().isEmpty());
        assertFalse(helper.hasLogin());
    }

    private String newCode() {
        AtomicReference<Object> out = new AtomicReference<>();
        helper.reqQRCodePicture(100, (byte) 1, new OnDataCallback<ReqQRCodeResp>() {
            public void onSuccess(ReqQRCodeResp resp) { out.set(resp.getQrCodeKey()); }
            public void onError(ErrorResult error) { out.set(error); }
            public void onFail(FailResult fail) { out.set(fail); }
        });
        Object key = await(out);
        // If the callback delivered anything other than a String, the assertion message shows the
        // ErrorResult or FailResult that came instead.
        assertTrue(String.valueOf(key), key instanceof String);
        return (String) key;
    }

    /** Polls once: null when signed in, else the FailResult. */
    private FailResult poll(String key) {
        AtomicReference<Object> out = new AtomicReference<>();
        helper.verifyQRCode(key, (byte) 1, new OnCommonCallback() {
            public void onSuccess() { out.set("ok"); }
            public void onError(ErrorResult error) { out.set(error); }
            public void onFail(FailResult fail) { out.set(fail); }
        });
        Object result = await(out);
        // The "ok" marker tells success apart from callback objects. An ErrorResult is not a
        // FailResult, so the cast throws and the test stops here.
        return "ok".equals(result) ? null : (FailResult) result;
    }

    private void control(String action, String key, String extra) throws Exception {
        // The key is not URL-encoded, and extra must begin with '&'. readAllBytes waits for the
        // whole reply, so the server has acted before the next poll.
        try (InputStream in = new URL(server.url() + "/applogin_v2/qr/" + action + "?key=" + key + extra).openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * Callbacks may be posted to the main looper, so the loop idles it until one sets the
     * reference or 10 seconds pass. A callback must store a non-null value, which is why success
     * stores "ok".
     */
    private static Object await(AtomicReference<Object> out) {
        long end = System.currentTimeMillis() + 10000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no callback", out.get());
        return out.get();
    }
}
