/*
 * Goes from the video lists to the player screens and on to GoodsPresent, using a StubServer for
 * lists, streams and products. choose waits for the grid, moves with D-pad keys and presses OK,
 * then returns the intent the list queued, which the next screen is built from. Player checks poll
 * JdLiveVideoView's state and the product pop-up texts. The buying test uses the server's cart
 * counter to see what reached the server.
 */
package jd.video.ui;

import static jd.video.shoppingcart.ShopTestSupport.onScreen;
import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import jd.tv.shopping.R;
import jd.video.settlement.activity.OrderSettlementActivity;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;
import tv.jdlive.media.example.widget.media.JdLiveVideoView;

/** The video lists play the chosen video through the player stand-in; OK opens its products to buy. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Each test gets its own server, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
    }

    @After
    public void tearDown() {
        ShopTestSupport.stop(server);
    }

    @Test
    public void videoListPlaysTheChosenVideoAndShowsItsProduct() {
        // second video of the first type: 102, 75 s, first product 200001
        Intent chosen = choose(Robolectric.buildActivity(VideoPlayList.class).setup().get(), VideoPresent.class);
        assertEquals(11, chosen.getIntExtra("type_id", 0));
        assertEquals(102, chosen.getIntExtra("video_id", 0));

        // The player is built from the exact intent the list queued.
        VideoPresent present = Robolectric.buildActivity(VideoPresent.class, chosen).setup().get();
        JdLiveVideoView player = present.findViewById(R.id.qcloud_video_view);
        // the stand-in's stream of video 102 (75 s) plays, and its first product pops up
        waitFor(() -> player.isPlaying() && player.getDuration() == 75000
                && "电热水壶 1.7L".equals(text(present, R.id.goodsname)));
        waitFor(() -> "¥59.9".equals(text(present, R.id.goodsprice)));
        // the pop-up shows over the playing video, inside the screen
        View price = present.findViewById(R.id.goodsprice);
        // Screen coordinates: index 1 is y, so the price bottom is at[1] + its height and the
        // video bottom is video[1] + its height.
        int[] at = new int[2];
        int[] video = new int[2];
        price.getLocationOnScreen(at);
        player.getLocationOnScreen(video);
        assertTrue(onScreen(present.findViewById(R.id.goodsname)) && onScreen(price)
                && at[1] + price.getHeight() <= video[1] + player.getHeight());
    }

    @Test
    public void accountVideoListPlaysTheChosenAccountVideo() {
        // The account list picks type 21, video 212 by the same two right moves.
        Intent chosen = choose(Robolectric.buildActivity(JWAccountVideoPlayList.class).setup().get(), JWAccountVideoPresent.class);
        assertEquals(21, chosen.getIntExtra("type_id", 0));
        assertEquals(212, chosen.getIntExtra("video_id", 0));

        JWAccountVideoPresent present = Robolectric.buildActivity(JWAccountVideoPresent.class, chosen).setup().get();
        JdLiveVideoView player = present.findViewById(R.id.qcloud_video_view);
        // The account player shows the same first product, on a 35000 ms (35 s) stream.
        waitFor(() -> player.isPlaying() && player.getDuration() == 35000 && "电热水壶 1.7L".equals(text(present, R.id.goodsname)));
    }

    @Test
    public void clickingAnAccountVideoOpensTheAccountPlayer() {
        JWAccountVideoPlayList list = Robolectric.buildActivity(JWAccountVideoPlayList.class).setup().get();
        ViewGroup grid = list.findViewById(R.id.videoScrollRelative);
        // More than two children means the second video's cell is already there.
        waitFor(() -> grid.getChildCount() > 2);
        // Clicking child 1 reaches the same video 212 that choose reaches by keys.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(JWAccountVideoPresent.class.getName(), next.getComponent().getClassName());
        assertEquals(212, next.getIntExtra("video_id", 0));
    }

    @Test
    public void okOnThePlayingVideoOpensItsProductsAndBuyingPutsTheChosenOneInTheCart() throws Exception {
        ShopTestSupport.signIn(server, "tv_alice");
        Intent play = new Intent().putExtra("type_id", 11).putExtra("video_id", 101);
        VideoPresent present = Robolectric.buildActivity(VideoPresent.class, play).setup().get();
        JdLiveVideoView player = present.findViewById(R.id.qcloud_video_view);
        waitFor(player::isPlaying);
        // DPAD_CENTER is the OK key that opens the products of the playing video.
        present.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent goods = shadowOf(present).getNextStartedActivity();
        assertEquals(GoodsPresent.class.getName(), goods.getComponent().getClassName());
        // "400001" is the product that GoodsPresent is opened on.
        assertEquals("400001", goods.getStringExtra("skuid"));

        // both products of video 101, with names and prices from the stand-in
        GoodsPresent page = Robolectric.buildActivity(GoodsPresent.class, goods).setup().get();
        ViewGroup row = page.findViewById(R.id.ll_horizontal);
        // The first row's name and the second row's price prove that both products have loaded.
        waitFor(() -> "智能电视 55英寸 黑色".equals(text(row.getChildAt(0), R.id.textView))
                && "4599.0".equals(text(row.getChildAt(1), R.id.tv_price)));
        // one more of the chosen product (2), then buy it
        row.getChildAt(0).findViewById(R.id.add_button).performClick();
        // Finds the button by its text "购买" among the row's Buttons; get() throws if there is
        // none.
        views(row.getChildAt(0), Button.class).stream().filter(b -> "购买".contentEquals(b.getText())).findFirst().get().performClick();
        waitFor(() -> {
            Intent next = shadowOf(page).peekNextStartedActivity();
            return next != null && OrderSettlementActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("400001", shadowOf(page).getNextStartedActivity().getStringExtra("currentSkuId"));
        // The server's cart holds 2 of "400001": the add click took the count from 1 to 2 before
        // buying.
        assertEquals(2, server.cart.count("tv_alice", "400001"));
    }

    @Test
    public void goodsPageShowsThePlayedShareOfALongVideo() {
        Intent play = new Intent().putExtra("type_id", 11).putExtra("video_id", 101);
        VideoPresent present = Robolectric.buildActivity(VideoPresent.class, play).setup().get();
        JdLiveVideoView player = present.findViewById(R.id.qcloud_video_view);
        // Waiting for playback first keeps the player state from interfering with the page built
        // next.
        waitFor(player::isPlaying);
        // 20 of 40 minutes played: half of the 1920 px bar
        Intent goods = new Intent().putExtra("skuid", "400001").putExtra("pos", 20 * 60 * 1000)
                .putExtra("duration", 40 * 60 * 1000).putExtra("finish_flag", false);
        GoodsPresent page = Robolectric.buildActivity(GoodsPresent.class, goods).setup().get();
        // 1,200,000 ms of 2,400,000 ms played is half, and 1920 × 1/2 = 960 px.
        assertEquals(960, page.findViewById(R.id.layout_progress).getLayoutParams().width);
    }

    /** Waits for the grid, moves right onto the second video, presses OK: the screen it opens. */
    private static Intent choose(Activity list, Class<?> player) {
        // More than two children must be in the grid before keys are sent, or the moves have
        // nothing to land on.
        ViewGroup grid = list.findViewById(R.id.videoScrollRelative);
        waitFor(() -> grid.getChildCount() > 2);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent next = shadowOf(list).getNextStartedActivity();
        // Fails with an AssertionError if OK opened any screen other than the expected player.
        assertEquals(player.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity screen, int id) {
        // String.valueOf turns null text into "null" rather than throwing.
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    private static String text(View item, int id) {
        // A null row gives "", so waits on rows that are not added yet stay false instead of
        // throwing.
        return item == null ? "" : String.valueOf(((TextView) item.findViewById(id)).getText());
    }
}
