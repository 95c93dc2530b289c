/*
 * Starts a stub HTTP server, points the hostRewrite system property at it and sends a request
 * built on URLConstant.URL through OkHttpUtil's shared client. The handler echoes the request URI,
 * so the assertion shows two things: the server was reached, and the path and query came through
 * unchanged. tearDown stops the server only when one was started.
 */
package com.jd.smart.commonlib.net;

import static org.junit.Assert.assertEquals;

import com.jd.smart.commonlib.utils.URLConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

/** The smart-home client sends every request to the server the hostRewrite setting names. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void requestGoesToTheRewrittenHostWithPathAndQueryKept() throws Exception {
        // Port 0 lets the system pick a free port, and server.url() then gives the address to
        // rewrite to.
        server = StubServer.start(0);
        server.handle("/tv/", exchange -> StubServer.json(exchange,
                "{\"path\":\"" + exchange.getRequestURI() + "\"}"));
        System.setProperty("hostRewrite", server.url());

        Request request = new Request.Builder().url(URLConstant.URL + "/tv/echo?plat=Android").build();
        try (Response response = OkHttpUtil.getInstance().newCall(request).execute()) {
            assertEquals("{\"path\":\"/tv/echo?plat=Android\"}", response.body().string());
        }
    }
}
