package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Random;

/**
 * Stands in for the storage host's image that the app times to measure its download speed
 * (TestNetSpeed, /vd-manage/&lt;name&gt;): answers a block of bytes generated from the name, with
 * its length, as the code divides that length by the time the download took.
 */
public class SpeedHandler implements HttpHandler {

    private static final int SIZE = 512 * 1024;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] block = new byte[SIZE];
        new Random(exchange.getRequestURI().getPath().hashCode()).nextBytes(block);
        StubServer.reply(exchange, 200, "image/png", block);
    }
}
