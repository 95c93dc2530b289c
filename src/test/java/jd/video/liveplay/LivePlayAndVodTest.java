package jd.video.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.letv.universal.iplay.ISplayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import jd.tv.shopping.R;
import stub.server.StubServer;

/** The older live screen: with no live event on, it plays the hour's show on air through the LeCloud player stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LivePlayAndVodTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playsTheShowOnAirAndShowsItsProduct() throws Exception {
        Calendar now = Calendar.getInstance();
        long second = now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND);
        // The entry on air now (the next one when 10 s or fewer of it are left).
        JSONArray schedule = get("/tv/liveplay_list?hour=" + (now.get(Calendar.HOUR_OF_DAY) + 1)).getJSONArray("data");
        int on = 0;
        while (schedule.getJSONObject(on).getLong("endplay") - second <= (on + 1 < schedule.length() ? 10 : 0)) {
            on++;
        }
        JSONObject show = schedule.getJSONObject(on);
        String sku = String.valueOf(show.getLong("skuid"));
        String price = get("/tv/goods_price?skuids=" + sku).getJSONObject("price").getJSONArray("priceJson").getJSONObject(0).getString("p");

        LivePlayAndVod screen = Robolectric.buildActivity(LivePlayAndVod.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePlayAndVod.class)).setup().get();
        waitFor(() -> {
            ISplayer player = ReflectionHelpers.getField(screen, "player");
            return player != null && player.isPlaying()
                    && text(screen, R.id.product_price).equals(String.valueOf(Double.parseDouble(price)))
                    && text(screen, R.id.praise_degree).endsWith("%");
        });

        assertEquals(show.getString("skuname"), text(screen, R.id.product_name));
        assertEquals("商品编号:" + sku, text(screen, R.id.product_skuid));
        assertTrue(text(screen, R.id.praise_degree).matches("\\d+%"));
        ISplayer player = ReflectionHelpers.getField(screen, "player");
        assertEquals(show.getLong("duration") * 1000, player.getDuration());
    }

    private JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String text(LivePlayAndVod screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
