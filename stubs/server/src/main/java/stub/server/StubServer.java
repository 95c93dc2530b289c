package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for every backend the app calls (gateway, video API, *_URL endpoints, smart cloud,
 * sign-in): a plain JDK HTTP server on 127.0.0.1. Each area registers its handlers in the
 * constructor; a handler computes its answer from the request and the server's own state.
 * Run alone: java stub.server.StubServer [port]; tests and RunApp call start(0) and point the
 * app at url() through the hostRewrite setting.
 */
public class StubServer {

    private final HttpServer server;
    /** The cart/order/user-centre stand-in (tests read what it recorded). */
    public CartHandler cart;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        GatewayHandler gateway = new GatewayHandler();
        handle("/", gateway);
        handle("/files/", new FileHandler());
        handle("/vd-manage/", new SpeedHandler());
        SignInHandler signIn = new SignInHandler();
        handle("/applogin_v2", signIn);
        handle("/loginconfig", signIn);
        CloudHandler.register(this, SmartLoginHandler.register(this, signIn), SmartCardHandler.register(this));
        cart = CartHandler.register(this, gateway);
        handle("/tv/app_up_load", new ClientInfoHandler());
        handle("/tv/upload", new UploadHandler());
        VersionHandler versions = new VersionHandler();
        handle("/tv/download_all", versions);
        handle("/tv/apk/", versions);
        BrowseHandler.register(this);
        DealsHandler.register(this);
        LiveHandler.register(this);
        VideoHandler.register(this);
        handle("/t/homelist", new HomeHandler());
        handle("/tv/nlpHandle", new VoiceHandler());
        handle("/tv/get_union_info", new UnionHandler());
        handle("/tv/get_se", new UnionHandler());
        handle("/jdma/report", new AnalyticsHandler());
        handle("/report", new FireEyeHandler());
        handle("/upgrade/", new UpgradeHandler(42, "2.2.0"));
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    /** Answers requests whose path starts with the given prefix. */
    public void handle(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The query's and, for a form POST, the body's parameters, decoded. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body(exchange), params);
        }
        return params;
    }

    /** A data file of stubs/server/data (on the class path), or null. */
    public static byte[] data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void json(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A copy of a JSON answer in which every path of this server's files ("/files/...", pictures
     * and videos) is a URL on base, the server that answers: image loaders take no address
     * without a scheme.
     */
    static Object absolute(Object node, String base) throws JSONException {
        if (node instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                copy.put(absolute(((JSONArray) node).get(i), base));
            }
            return copy;
        }
        if (node instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                copy.put(key, absolute(((JSONObject) node).get(key), base));
            }
            return copy;
        }
        return node instanceof String && ((String) node).startsWith("/files/") ? base + node : node;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + stub.url());
    }
}
