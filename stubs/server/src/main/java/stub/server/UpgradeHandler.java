package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the upgrade SDK's service ("/upgrade/"): openUpgrade compares the caller's
 * versionCode (query) with the release it holds and answers state 200 with the package's
 * info and dialogs when the release is newer, 300 otherwise; openStats counts install reports;
 * "/upgrade/apk/<code>.apk" serves the release package. Requests without appKey or sign get 400.
 */
public class UpgradeHandler implements HttpHandler {
    private static final AtomicInteger CHECKS = new AtomicInteger();
    private static final AtomicInteger STATS = new AtomicInteger();
    private static final AtomicInteger DOWNLOADS = new AtomicInteger();
    private final int releaseCode;
    private final String releaseName;

    public UpgradeHandler(int releaseCode, String releaseName) {
        this.releaseCode = releaseCode;
        this.releaseName = releaseName;
    }

    public static int checks() { return CHECKS.get(); }

    public static int stats() { return STATS.get(); }

    public static int downloads() { return DOWNLOADS.get(); }

    /** The release package: bytes derived from its version. */
    private byte[] apk() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 512; i++) sb.append(releaseName).append('#').append(i).append('\n');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, org.json.JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/upgrade/apk/")) {
            DOWNLOADS.incrementAndGet();
            StubServer.reply(exchange, 200, "application/vnd.android.package-archive", apk());
            return;
        }
        Map<String, String> query = StubServer.params(exchange);
        JSONObject req;
        try {
            req = new JSONObject(StubServer.body(exchange));
        } catch (Exception e) {
            req = new JSONObject();
        }
        if (req.optString("appKey").isEmpty() || req.optString("sign").isEmpty()) {
            StubServer.reply(exchange, 400, "application/json", "{\"status\":{\"state\":\"400\"}}".getBytes());
            return;
        }
        if (path.endsWith("/openStats")) {
            STATS.incrementAndGet();
            StubServer.json(exchange, new JSONObject().put("state", "200").toString());
            return;
        }
        CHECKS.incrementAndGet();
        int have;
        try {
            have = Integer.parseInt(query.getOrDefault("versionCode", "0"));
        } catch (NumberFormatException e) {
            have = 0;
        }
        JSONObject answer = new JSONObject();
        if (have >= releaseCode) {
            answer.put("status", new JSONObject().put("state", "300"));
        } else {
            byte[] apk = apk();
            String url = "https://upgrade.sdk.example/upgrade/apk/" + releaseCode + ".apk";
            answer.put("status", new JSONObject().put("state", "200"))
                    .put("apkInfo", new JSONObject().put("size", String.valueOf(apk.length)).put("version", releaseName)
                            .put("url", url).put("urlMd5", md5(url.getBytes(StandardCharsets.UTF_8))).put("fileMd5", md5(apk)))
                    .put("installDialog", new JSONObject().put("title", "发现新版本 " + releaseName).put("text", "新版本已下载完成")
                            .put("confirm", "立即安装").put("cancel", "以后再说"))
                    .put("downloadDialog", new JSONObject().put("title", "发现新版本 " + releaseName).put("text", "是否下载新版本")
                            .put("confirm", "下载").put("cancel", "取消"));
        }
        StubServer.json(exchange, answer.toString());
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
