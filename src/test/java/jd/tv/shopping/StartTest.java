/*
 * Runs the app's start and home screen under Robolectric against a StubServer that is started
 * fresh for each test. The launcher intent builds the splash, the main looper is idled in virtual
 * time, and the activity the splash asks to start is then built in turn. The home tests first wait
 * until the floor RecyclerView's adapter holds five items. They then send key events through the
 * window's ViewRootImpl and read back the focused view, so both the activity's own key handling
 * and Android's focus search take part.
 */
package jd.tv.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.tv.smart.JDApplication;
import com.jd.tv.smart.link.LinkJumpActivity;

import jd.video.category.Category;
import jd.video.coupon.CouponCenterActivity;
import jd.video.home.HomeActivity;
import jd.video.miaosha.SecondKillGoods;
import jd.video.search.searchbar.SearchBar;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.ui.SplashActivity;
import jd.video.usercenter.UserCenterActivity;
import jd.video.view.ExitDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** The program's start: application, launcher splash, home screen with the stand-in's floors and D-pad moves between them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Started in setUp and stopped in tearDown, so no test sees another test's server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshEventBus();
        server = StubServer.start(0);
        // Set before any activity is built in the test, so every screen built afterwards can read
        // this server's URL from the property.
        System.setProperty("hostRewrite", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartsThenSplashOpensHomeWithItsFloors() throws Exception {
        // The Robolectric application must be the app's own JDApplication, and by this point its
        // creation has already set up the global request queue.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JDApplication);
        assertNotNull(JDNetworkHelper.getGlobalJDRequestQueue());
        // The splash class is not hard-coded: activity() resolves it by name from the launcher
        // intent.
        Intent launch = RunApp.launcherIntent(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(activity(launch), launch).setup().get();
        // Five seconds of virtual time let the splash's delayed work run; getNextStartedActivity
        // then returns the recorded intent, but Robolectric does not start that activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("jd.video.home.HomeActivity", home.getComponent().getClassName());

        // The home screen is built from the very intent the splash produced, so its extras carry
        // over.
        Activity screen = Robolectric.buildActivity(activity(home), home).setup().get();
        RecyclerView floors = screen.findViewById(R.id.home_floor_list);
        waitForFloors(floors);
        List<String> texts = new ArrayList<>();
        // Only rows in view have child views, so each of the five positions is scrolled to and
        // laid out before its TextViews are collected; texts grows across passes and may repeat
        // entries.
        for (int i = 0; i < 5; i++) {
            floors.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            collect(floors, texts);
        }
        assertTrue(texts.toString(), texts.containsAll(List.of("限时秒杀", "品牌特卖", "家电节", "为你推荐", "平板电脑")));
        // distinct() drops the repeats caused by overlapping passes, so exactly five different
        // strings with that prefix must have been shown.
        assertEquals(texts.toString(), 5, texts.stream().filter(t -> t.startsWith("已抢")).distinct().count());
    }

    @Test
    public void withoutNetworkSplashAsksToSetItUp() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the ConnectivityManager shadow reports that no network
        // is connected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent launch = RunApp.launcherIntent(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // With no network the splash starts nothing; what it shows instead is an ExitDialog whose
        // tv_settting view holds the text checked below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog instanceof ExitDialog);
        assertEquals("设置网络", ((TextView) dialog.findViewById(R.id.tv_settting)).getText().toString());
    }

    /** D-pad keys go through the window's view root: HomeActivity's key hook, then the focus search. */
    @Test
    public void downFromTopFloorMovesFocusIntoVideoFloorWhichShowsTheFocusedTab() throws Exception {
        // windowFocusChanged(true) marks the window as focused, as it would be on a real started
        // screen, before any keys are sent through its view root.
        Activity screen = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        RecyclerView floors = screen.findViewById(R.id.home_floor_list);
        waitForFloors(floors);
        View video = screen.findViewById(R.id.rl_video_content);
        assertEquals(View.VISIBLE, video.getVisibility()); // first tab: the live video
        screen.findViewById(R.id.cart).requestFocusFromTouch(); // the entry above the tabs

        // The first Down from the cart entry must land on tab vat1, which lives in adapter
        // position 1, the floor right under the top floor.
        View tab = pressDown(screen);
        assertEquals(R.id.vat1, tab.getId());
        assertEquals(1, floors.findContainingViewHolder(tab).getAdapterPosition());
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        // The tab's bottom edge, in window coordinates, must lie within the list's height; this
        // fails if the list did not scroll the tab into view.
        assertTrue("floor list scrolled the tab into view: " + at[1], at[1] + tab.getHeight() <= floors.getHeight());

        // A second Down stays in the same floor and moves to vat2; selection follows focus, so
        // vat1 loses it and the video gives way to top_img.
        tab = pressDown(screen);
        assertEquals(R.id.vat2, tab.getId());
        assertTrue(tab.isSelected());
        assertFalse(screen.findViewById(R.id.vat1).isSelected());
        assertEquals(View.GONE, video.getVisibility()); // second tab: a product image
        assertEquals(View.VISIBLE, screen.findViewById(R.id.top_img).getVisibility());
    }

    /** OK on the video banner while its live tab 新品直播 is chosen opens the product of the tab's show. */
    @Test
    public void okOnTheLiveTabsBannerOpensItsProduct() throws Exception {
        Activity screen = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        waitForFloors(screen.findViewById(R.id.home_floor_list));
        screen.findViewById(R.id.cart).requestFocusFromTouch();
        View tab = pressDown(screen);
        // The first tab's first child must be the TextView with the live tab's label, so the
        // banner at this point belongs to that tab.
        assertTrue(tab.getId() == R.id.vat1 && ((TextView) ((ViewGroup) tab).getChildAt(0)).getText().toString().equals("新品直播"));
        // Left from the tab reaches the banner.
        assertEquals(R.id.banner_img_layout, press(screen, KeyEvent.KEYCODE_DPAD_LEFT).getId());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent link = shadowOf(screen).getNextStartedActivity();
        // The home screen starts a link intent. Building LinkJumpActivity from it records the next
        // intent, which must open SecondKillGoods for sku 100004.
        Intent product = shadowOf(Robolectric.buildActivity(LinkJumpActivity.class, link).setup().get()).getNextStartedActivity();
        assertEquals(SecondKillGoods.class.getName(), product.getComponent().getClassName());
        assertEquals("100004", product.getStringExtra("skuid"));
    }

    /** Up from the video banner, then right along the top floor: OK on each entry opens its screen as its click does. */
    @Test
    public void dpadReachesEachTopFloorEntryAndOkOpensItsScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        waitForFloors(screen.findViewById(R.id.home_floor_list));
        screen.findViewById(R.id.banner_img_layout).requestFocusFromTouch();
        // entries and opens are parallel arrays in left-to-right order, and opens[i] is what OK on
        // entries[i] must start.
        int[] entries = {R.id.smart, R.id.search, R.id.category, R.id.cart, R.id.coupon_center, R.id.person_center};
        String[] opens = {"com.jd.smart.devicecard", SearchBar.class.getName(), Category.class.getName(),
                ShoppingActivity.class.getName(), CouponCenterActivity.class.getName(), UserCenterActivity.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            // Only the first step is Up, from the banner into the top floor. Every later step is
            // Right from the entry reached before it, so the array order is the focus order.
            View entry = press(screen, i == 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(entries[i], entry.getId());
            // Even indices (0, 2, 4) press DPAD_CENTER and odd ones press ENTER, so both OK keys
            // are exercised.
            press(screen, i % 2 == 0 ? KeyEvent.KEYCODE_DPAD_CENTER : KeyEvent.KEYCODE_ENTER);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            // The first entry's intent is checked by its action, because it is compared without a
            // component; every other intent is checked by its component class.
            assertEquals(opens[i], i == 0 ? opened.getAction() : opened.getComponent().getClassName());
        }
    }

    private static View pressDown(Activity screen) {
        return press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
    }

    /**
     * Sending keys through ViewRootImpl runs the full framework path. That path covers the
     * activity's dispatchKeyEvent and the focus search for arrows the activity does not handle,
     * which Activity.dispatchKeyEvent alone would skip.
     */
    private static View press(Activity screen, int key) {
        ViewRootImpl root = screen.getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        // 600 ms of virtual time let delayed focus or scroll work finish; the focused view is
        // returned, or null if nothing holds focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return screen.getWindow().getDecorView().findFocus();
    }

    /**
     * Each round sleeps 50 ms of real time, so background HTTP threads can answer, then idles 600
     * ms of looper time to run what they posted. There are at most 100 rounds, about 5 s of real
     * time, after which the assertion fails.
     */
    private static void waitForFloors(RecyclerView floors) throws InterruptedException {
        for (int i = 0; i < 100 && floors.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertEquals(5, floors.getAdapter().getItemCount()); // top floor + the stand-in's four
    }

    /**
     * This is a depth-first walk. Only TextViews that are actually shown are recorded, so hidden
     * views in recycled or offscreen rows are skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof check is re-evaluated on every pass, so a plain View ends the loop
        // without any cast being made.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * The intent must name an explicit component, or getComponent() returns null and this throws
     * NullPointerException. A name that cannot be loaded throws ClassNotFoundException, and a
     * class that is not an Activity throws ClassCastException from asSubclass.
     */
    static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
