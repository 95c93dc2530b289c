/*
 * Sends requests through HttpGroupUtils' asynchronous pool to a local StubServer and checks what
 * reaches the listener: parsed JSON for GET and POST, HttpError for failing or unreachable hosts
 * and for malformed URLs, cookie merging in the global request queue, and file downloads. The
 * hostRewrite system property, set in setUp to the server's URL, makes Configuration.rewrite swap
 * a URL's scheme and host for that server. Tests that point it elsewhere rely on setUp setting it
 * again. send() is the shared path: it attaches a recording listener, queues the setting and pumps
 * the main looper until a callback lands.
 */
package com.jd.lib.devkit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.impl.JDNetworkDefault;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

/** HttpGroup over the OkHttp queue against the stand-in server, with the hostRewrite setting. */
@RunWith(RobolectricTestRunner.class)
public class HttpGroupTest {

    private static final String GATEWAY = "https://api.gateway.example/client.action?appid=jdtvshopping";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so url() is only known after start.
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        // Sets up the network helper on the Robolectric application before any test queues a
        // request.
        JDNetworkHelper.setup(new JDNetworkDefault(RuntimeEnvironment.getApplication(), null, false, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the setting through a new group and waits on the main looper for its end or error. */
    private Object send(HttpSetting setting) {
        // Atomic references because the listener may run on a pool thread while this thread polls.
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        setting.setEffect(0);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }

            @Override
            public void onEnd(HttpRequest request, HttpResponse response) {
                // The looper the callback runs on is recorded so the main-thread promise can be
                // checked after the wait.
                looper.set(Looper.myLooper());
                result.set(response);
            }

            @Override
            public void onError(HttpRequest request, HttpError error) {
                looper.set(Looper.myLooper());
                result.set(error);
            }
        });
        // Queuing returns at once, and the result arrives only through the listener.
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper runs callbacks posted to it, and yield lets pool threads make
        // progress. After 10 s the loop gives up and the null check below fails.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no callback", result.get());
        // Only settings that asked for main-thread callbacks are held to it, while others may end
        // on any thread.
        if (setting.isCallBackOnMainThread()) {
            assertSame(Looper.getMainLooper(), looper.get());
        }
        return result.get();
    }

    @Test
    public void gatewayJsonReachesListenerOnMainThread() throws Exception {
        HttpSetting setting = new HttpSetting();
        setting.setUrl(GATEWAY + "&functionId=cartInfo&body=%7B%22skuId%22%3A%22100%22%7D");
        setting.setCallBackOnMainThread(true);

        // The server echoes the request as JSON, with functionId taken from the query and the
        // URL-encoded body parameter returned as a nested object.
        JSONObject json = ((HttpResponse) send(setting)).getJSONObject();

        assertEquals("cartInfo", json.getString("functionId"));
        assertEquals("100", json.getJSONObject("body").getString("skuId"));
    }

    @Test
    public void postSendsJsonBodyParams() throws Exception {
        HttpSetting setting = new HttpSetting();
        setting.setUrl(GATEWAY + "&functionId=addCart");
        // With setPost and JSON params the parameters travel in the request body. The echo shows
        // the method and keeps num as the integer 3.
        setting.setPost(true);
        setting.setJsonParams(new JSONObject().put("skuId", "42").put("num", 3));
        setting.setCallBackOnMainThread(true);

        JSONObject json = ((HttpResponse) send(setting)).getJSONObject();

        assertEquals("POST", json.getString("method"));
        assertEquals(3, json.getJSONObject("body").getInt("num"));
    }

    @Test
    public void httpErrorAndUnreachableHostReachErrorListener() throws Exception {
        // A gateway URL without functionId makes the server fail the request. This and the refused
        // connection below both surface as error code 4.
        HttpSetting missing = new HttpSetting();
        missing.setUrl(GATEWAY);
        assertEquals(4, ((HttpError) send(missing)).getErrorCode());

        int closedPort;
        // Binding port 0 and closing the socket at once gives a port on which nothing listens, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("hostRewrite", "http://127.0.0.1:" + closedPort);
        HttpSetting unreachable = new HttpSetting();
        unreachable.setUrl(GATEWAY + "&functionId=cartInfo");
        assertEquals(4, ((HttpError) send(unreachable)).getErrorCode());
    }

    @Test
    public void urlTheRequestBuilderRejectsReachesErrorListener() {
        // An empty property turns rewriting off, so the scheme-less URL reaches the request
        // builder as it is and is rejected there.
        System.setProperty("hostRewrite", "");
        HttpSetting setting = new HttpSetting();
        setting.setUrl("gw.example/client.action?functionId=cartInfo");

        assertTrue(send(setting) instanceof HttpError);
    }

    @Test
    public void newCookieKeepsTheQueuesOtherCookies() throws Exception {
        HttpServer cookieServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A separate server whose only job is to set one more cookie on any path.
        cookieServer.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "visit=2; Path=/");
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cookieServer.start();
        try {
            System.setProperty("hostRewrite", "http://127.0.0.1:" + cookieServer.getAddress().getPort());
            // Two cookies are already in the queue, and the response's Set-Cookie must be added
            // without dropping them.
            JDNetworkHelper.getGlobalJDRequestQueue().putQueueCookie("pin=demo_user; wskey=abc");
            HttpSetting setting = new HttpSetting();
            setting.setUrl(GATEWAY + "&functionId=cartInfo");
            send(setting);

            // The new pair is appended after the existing ones in their order, and its Path
            // attribute is not kept.
            assertEquals("pin=demo_user; wskey=abc; visit=2", JDNetworkHelper.getGlobalJDRequestQueue().getQueueCookie());
        } finally {
            // Stops with zero delay so teardown does not wait on open exchanges.
            cookieServer.stop(0);
        }
    }

    @Test
    public void hostSettingRewritesGatewayUrl() {
        String url = "https://api.gateway.example/cartInfo?pin=a&functionId=cartInfo&body=%7B%7D";
        // Only the scheme and host are replaced by server.url(), and the path and query stay
        // verbatim.
        assertEquals(server.url() + "/cartInfo?pin=a&functionId=cartInfo&body=%7B%7D", Configuration.rewrite(url));
        System.setProperty("hostRewrite", "");
        assertEquals(url, Configuration.rewrite(url));
        // Restores the rewrite for the rest of the test.
        System.setProperty("hostRewrite", server.url());
    }

    @Test
    public void fileDownloadSavesServedFile() throws Exception {
        FileGuider guider = new FileGuider();
        guider.setChildDirName("update");
        guider.setFileName("notice.txt");
        HttpSetting setting = new HttpSetting();
        // The CDN host is rewritten too, so the file comes from the server's files/notice.txt.
        setting.setUrl("https://cdn.example/files/notice.txt");
        setting.setType(500);
        setting.setSavePath(guider);

        // The response names the file the download was written to.
        File saved = ((HttpResponse) send(setting)).getSaveFile();

        // The contents are compared as UTF-8 text against the bytes the server holds for that
        // path.
        assertEquals(new String(StubServer.data("files/notice.txt"), "UTF-8"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }
}
