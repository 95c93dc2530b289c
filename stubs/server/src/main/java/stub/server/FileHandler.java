package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Downloads: /files/&lt;name&gt; serves the data file files/&lt;name&gt;, from the byte a
 * "Range: bytes=N-" header names (206), or 404.
 */
public class FileHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] file = name.contains("..") ? null : StubServer.data("files/" + name);
        if (file == null) {
            StubServer.reply(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            from = Math.min(file.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
        }
        StubServer.reply(exchange, from > 0 ? 206 : 200, "application/octet-stream",
                Arrays.copyOfRange(file, from, file.length));
    }
}
