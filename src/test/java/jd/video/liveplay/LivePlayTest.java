/*
 * Exercises the live-shopping activities under Robolectric against a StubServer whose schedule
 * endpoint returns per-hour lists of shows, each with startplay and endplay seconds. Each test
 * first asks the server directly for the schedule and the price, picks the show that should be on
 * air with onAir, then opens a screen and waits until its player plays and its texts match.
 * LiveHandler.setOffAir marks one hour as having no streams; tearDown resets it with -1, so later
 * tests see every hour. One test draws a LivePlaySurfaceView into a bitmap with native graphics
 * and compares it pixel by pixel with a drawable resource scaled to the same rectangle.
 */
package jd.video.liveplay;

import static jd.video.shoppingcart.ShopTestSupport.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.universal.iplay.ISplayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import jd.tv.shopping.R;
import jd.video.liveplay.small.LivePlaySmall;
import jd.video.liveplay.small.LivePlaySurfaceView;
import jd.video.miaosha.SecondKillGoods;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.LiveHandler;
import stub.server.StubServer;
import tv.jdlive.media.example.widget.media.JdLiveVideoView;

/** The live shopping screens (current, small and older) against the stand-in's hourly schedule and the player stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Gives each test a new EventBus, so events meant for an earlier test's screens do not
        // reach this one.
        ShopTestSupport.freshEventBus();
        server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
    }

    @After
    public void tearDown() {
        // -1 clears the off-air hour set by hourWithoutStreamsMovesToTheNextHoursList.
        LiveHandler.setOffAir(-1);
        server.stop();
    }

    @Test
    public void showsTheShowOnAirWithPriceAndPraiseAndPlaysIt() throws Exception {
        Calendar now = Calendar.getInstance();
        // Seconds into the current hour: at 14:05:30 this is 5*60+30 = 330.
        long second = now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND);
        // Asks for the list of HOUR_OF_DAY + 1, at 14:05:30 hour 15, with 330 as the current
        // second.
        JSONObject show = onAir(now.get(Calendar.HOUR_OF_DAY) + 1, second);
        String sku = String.valueOf(show.getLong("skuid"));
        String price = price(show);

        LivePlay live = Robolectric.buildActivity(LivePlay.class).setup().get();
        JdLiveVideoView player = live.findViewById(R.id.b_video_view);
        // Playback, price and praise come from separate requests, so the test waits for all three
        // together.
        waitFor(() -> player.isPlaying() && text(live, R.id.product_price).equals(price)
                && text(live, R.id.praise_degree).endsWith("%"));

        assertEquals(show.getString("skuname"), text(live, R.id.product_name));
        assertTrue(onScreen(live.findViewById(R.id.product_name)) && onScreen(live.findViewById(R.id.order_now)));
        assertEquals("商品编号:" + sku, text(live, R.id.product_skuid));
        assertTrue(text(live, R.id.praise_degree).matches("\\d+%"));
        assertEquals(View.GONE, live.findViewById(R.id.progressBar).getVisibility());
        // The player's duration is the show's length in milliseconds: startplay 0 and endplay 1800
        // give 1,800,000.
        assertEquals((show.getLong("endplay") - show.getLong("startplay")) * 1000, player.getDuration());
        // joined at the part of the show already on air
        assertTrue(player.getCurrentPosition() >= (second - show.getLong("startplay") - 1) * 1000);

        // "order now" opens the show's product: the same name and price on its page
        live.findViewById(R.id.order_now).performClick();
        // The click started an activity that the shadow recorded; the product screen is built from
        // that same intent.
        Intent next = shadowOf(live).getNextStartedActivity();
        Activity goods = Robolectric.buildActivity(SecondKillGoods.class, next).setup().get();
        waitFor(() -> text(goods, R.id.textView_jdprice).equals(price));
        assertEquals(show.getString("skuname"), text(goods, R.id.textView_name));
    }

    /** The server's activity tiles (the fourth: one of several loading at once) show their pictures. */
    @Test
    public void activityTilesShowTheirPictures() throws Exception {
        // Both screens share the tile layout; each is built with an explicit intent for its own
        // class.
        for (Class<? extends Activity> screen : List.of(LivePlay.class, LivePlayAndVod.class)) {
            Activity live = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
            // Ids count from 0, so activity_icon_3 is the fourth tile.
            ImageView tile = live.findViewById(R.id.activity_icon_3);
            waitFor(() -> tile.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void hourWithoutStreamsMovesToTheNextHoursList() throws Exception {
        Calendar now = Calendar.getInstance();
        // Hour +1 has no streams, so the expected show is taken from hour +2 at the same second.
        LiveHandler.setOffAir(now.get(Calendar.HOUR_OF_DAY) + 1);
        JSONObject show = onAir(now.get(Calendar.HOUR_OF_DAY) + 2, now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND));

        LivePlay live = Robolectric.buildActivity(LivePlay.class).setup().get();
        JdLiveVideoView player = live.findViewById(R.id.b_video_view);
        waitFor(player::isPlaying);
        assertEquals(show.getString("skuname"), text(live, R.id.product_name));
        assertEquals((show.getLong("endplay") - show.getLong("startplay")) * 1000, player.getDuration());
    }

    @Test
    public void smallLiveScreenPlaysTheShowOnAirFromItsOffsetAndShowsItsProduct() throws Exception {
        Calendar now = Calendar.getInstance();
        long second = now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND);
        JSONObject show = onAir(now.get(Calendar.HOUR_OF_DAY) + 1, second);
        String price = price(show);
        LivePlaySmall live = Robolectric.buildActivity(LivePlaySmall.class).setup().get();
        JdLiveVideoView player = live.findViewById(R.id.b_video_view);
        // The flash-sale strip's items reuse the ids: the screen's own fields are the product line.
        TextView name = ReflectionHelpers.getField(live, "productName");
        TextView shown = ReflectionHelpers.getField(live, "productPrice");
        waitFor(() -> player.isPlaying() && shown.getText().toString().equals(price));
        assertEquals(show.getString("skuname"), name.getText().toString());
        assertTrue(onScreen(name) && onScreen(live.findViewById(R.id.order_now)));
        // Joined partway in: with second 330 and startplay 300, the position must be at least
        // 29,000 ms, one second of slack included.
        assertTrue(player.getCurrentPosition() >= (second - show.getLong("startplay") - 1) * 1000);
    }

    @Test
    public void olderLiveScreenPlaysTheShowOnAirAndShowsItsProduct() throws Exception {
        Calendar now = Calendar.getInstance();
        JSONObject show = onAir(now.get(Calendar.HOUR_OF_DAY) + 1, now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND));
        String sku = String.valueOf(show.getLong("skuid"));
        String price = price(show);

        // The older screen is given an explicit intent for its class.
        LivePlayAndVod screen = Robolectric.buildActivity(LivePlayAndVod.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePlayAndVod.class)).setup().get();
        waitFor(() -> {
            // Read afresh on each check because the player field stays null until the screen
            // creates it.
            ISplayer player = ReflectionHelpers.getField(screen, "player");
            return player != null && player.isPlaying()
                    && text(screen, R.id.product_price).equals(price)
                    && text(screen, R.id.praise_degree).endsWith("%");
        });

        assertEquals(show.getString("skuname"), text(screen, R.id.product_name));
        assertTrue(onScreen(screen.findViewById(R.id.product_name)) && onScreen(screen.findViewById(R.id.order_now)));
        assertEquals("商品编号:" + sku, text(screen, R.id.product_skuid));
        assertTrue(text(screen, R.id.praise_degree).matches("\\d+%"));
        ISplayer player = ReflectionHelpers.getField(screen, "player");
        // This screen's duration comes from the show's "duration" field, not from endplay minus
        // startplay.
        assertEquals(show.getLong("duration") * 1000, player.getDuration());
    }

    /** The small screen's frame drawn without animation is the border of the type asked for. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameDrawnWithoutAnimationIsTheBorderOfItsType() {
        Bitmap shot = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // The holder's lockCanvas returns a canvas over shot, so whatever the view draws lands in
        // that bitmap.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(shot);
            }
        };
        // getHolder is overridden, so the view draws through the fake holder instead of a real
        // surface.
        LivePlaySurfaceView frame = new LivePlaySurfaceView(RuntimeEnvironment.getApplication()) {
            @Override
            public SurfaceHolder getHolder() {
                return holder;
            }
        };
        // Both init calls come before drawing, which uses the view and border bitmap they prepare.
        frame.initMyView();
        frame.initBmpBorder();
        frame.drawRectWithoutAnim(new RectF(0, 0, 80, 80), 5, 5);

        Bitmap want = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // A null source rectangle takes the whole resource and scales it to 80x80, the rectangle
        // given to the view.
        new Canvas(want).drawBitmap(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.liveplay_small_411x742), null, new RectF(0, 0, 80, 80), null);
        // sameAs requires equal size, config and every pixel.
        assertTrue(want.sameAs(shot));
    }

    /** The entry of the hour's list on air at this second (the next one when fewer than 10 s of it are left). */
    private JSONObject onAir(int hour, long second) throws Exception {
        // The "data" array of the hour's schedule, in the order the server lists it.
        JSONArray schedule = get("/tv/liveplay_list?hour=" + hour).getJSONArray("data");
        int on = 0;
        // Skips entries ending within 10 s of now; the last entry is only skipped once it has
        // ended. With ends 600 and 1200 and second 595, 600-595=5 <= 10, so the second entry is
        // chosen.
        while (schedule.getJSONObject(on).getLong("endplay") - second <= (on + 1 < schedule.length() ? 10 : 0)) {
            on++;
        }
        return schedule.getJSONObject(on);
    }

    /** The price of the show's product as the screens show it. */
    private String price(JSONObject show) throws Exception {
        // Parses the first price entry's "p" and prints it as a double, so "2999" becomes
        // "2999.0", matching the screens' text.
        return String.valueOf(Double.parseDouble(get("/tv/goods_price?skuids=" + show.getLong("skuid"))
                .getJSONObject("price").getJSONArray("priceJson").getJSONObject(0).getString("p")));
    }

    private JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each sleeping 50 ms of real time and advancing the main looper's clock
        // by 200 ms: about 15 s real and 60 s simulated.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Checked once more after the loop, so running out of rounds fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
