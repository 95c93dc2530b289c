/*
 * Opens the goods, flash-sale, brand, favourites, cart, settlement and size-choice screens under
 * Robolectric against a StubServer started by ShopTestSupport, and checks what they show and what
 * ends up in the server's cart. start builds each screen from an intent and records its controller
 * in screens, so tearDown can close every one; detail and choices build on start for the product
 * screen. Texts are often found by walking the view tree with withText rather than by id, since
 * list items reuse ids. waitFor idles the main looper in a loop for up to 10 s because answers
 * arrive from background threads, while idleFor keeps idling for a fixed real time. detailAnswer
 * swaps the server's product-detail handler for one test by taking the HttpServer out of the
 * StubServer through reflection.
 */
package jd.video.miaosha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jd.tv.shopping.R;
import jd.video.home.view.MiaoShaProductItem;
import jd.video.home.view.PromotionProductView;
import jd.video.miaosha.brand.MiaoShaBrandListActivity;
import jd.video.miaosha.brand.miaoshabrand.MiaoShaBrandActivity;
import jd.video.property.UserInfo;
import jd.video.settlement.activity.OrderSettlementActivity;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.voice.ResultInfo;
import jd.video.voice.VoiceUtil;
import stub.server.StubServer;

/** The goods and deals screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DealsScreensTest {
    private StubServer server;
    /**
     * Kept in start order, so screens.get(0) is the first screen a test opened.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The started server is handed back to ShopTestSupport.stop in tearDown.
        server = ShopTestSupport.start();
    }

    @After
    public void tearDown() {
        // Closed first, the screens take no late result; the next test starts on a fresh EventBus
        // (ShopTestSupport.start), as a result still queued when the looper is reset is lost.
        for (ActivityController<? extends Activity> screen : screens) {
            // Each screen goes through pause, stop and destroy, in the order it was opened.
            screen.pause().stop().destroy();
        }
        ShopTestSupport.stop(server);
    }

    @Test
    public void detailShowsTitleAndPriceOfItsSku() {
        // detail returns only once both name and price are non-empty.
        Activity goods = detail("400001");
        assertEquals("智能电视 55英寸 黑色", text(goods, R.id.textView_name));
        // The price prints as a double, so 2999 shows as "2999.0".
        assertEquals("2999.0", text(goods, R.id.textView_jdprice));
    }

    @Test
    public void choosingAnotherColourShowsThatVariant() {
        Activity goods = choices("400001");
        // The colour buttons are found by their text inside rl_color.
        withText(goods.findViewById(R.id.rl_color), "银色").performClick();
        // The silver variant's price appearing shows that the screen loaded the other sku.
        waitFor(() -> "3099.0".equals(text(goods, R.id.textView_jdprice)));
        assertTrue(text(goods, R.id.textView_Parametre_Content).startsWith("银色"));
    }

    @Test
    public void choosingAColourOrSpecWithoutTheChosenSpecOrSizeShowsTheVariantOnOffer() throws Exception {
        // silver comes without the standard edition, the top edition without 55 inches
        detailAnswer("\"Spec\":[\"标准\",\"高配\",\"旗舰\"],\"ColorSize\":["
                + "{\"SkuId\":\"400001\",\"Color\":\"黑色\",\"Size\":\"55英寸\",\"Spec\":\"标准\"},"
                + "{\"SkuId\":\"400002\",\"Color\":\"银色\",\"Size\":\"55英寸\",\"Spec\":\"高配\"},"
                + "{\"SkuId\":\"400003\",\"Color\":\"银色\",\"Size\":\"65英寸\",\"Spec\":\"旗舰\"}]");
        // detailAnswer ran first, so this screen's detail request already gets the replaced
        // answer.
        Activity goods = choices("400001");
        withText(goods.findViewById(R.id.rl_color), "银色").performClick();
        waitFor(() -> "3099.0".equals(text(goods, R.id.textView_jdprice)));
        // Silver with the top spec exists only as sku 400003, whose price is 4599.0.
        withText(goods.findViewById(R.id.rl_spec), "旗舰").performClick();
        waitFor(() -> "4599.0".equals(text(goods, R.id.textView_jdprice)));
    }

    @Test
    public void detailWithoutSpecListOffersItsColours() throws Exception {
        // The answer has no "Spec" key at all.
        detailAnswer("\"ColorSize\":[{\"SkuId\":\"400001\",\"Color\":\"黑色\",\"Size\":\"55英寸\"},"
                + "{\"SkuId\":\"400002\",\"Color\":\"银色\",\"Size\":\"55英寸\"}]");
        Activity goods = choices("400001");
        // The screen still builds its colour buttons from ColorSize alone.
        assertNotNull(withText(goods.findViewById(R.id.rl_color), "银色"));
    }

    @Test
    public void addToCartWithoutLoginOpensLogin() {
        Activity goods = detail("200001");
        // No one is signed in here, so adding to the cart must ask for login first.
        goods.findViewById(R.id.put_car).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue; null would mean nothing
        // was started.
        Intent next = shadowOf(goods).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.jd.smart.commonlib.activity.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void addToCartWhenLoggedInPutsTheItemIntoTheCart() throws Exception {
        // Signs in this pin on the server, so the cart count below is looked up under it.
        ShopTestSupport.signIn(server, "tv_cart");
        Activity goods = detail("200001");
        // by the remote: the screen focuses buy-now, Right moves to add-to-cart, OK adds
        waitFor(() -> goods.findViewById(R.id.btn_buynow).isFocused());
        // Tells the screen its window has focus before key events are sent through its view root.
        screens.get(0).windowFocusChanged(true);
        ViewRootImpl root = goods.getWindow().getDecorView().getViewRootImpl();
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            // Each key goes in as a down then an up event, with the looper idled after each pair.
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            idle();
        }
        // Counts the sku in the server's cart for the pin, waiting for the add request to finish.
        waitFor(() -> count("tv_cart", "200001") == 1);
    }

    @Test
    public void buyNowWithAnAddressPutsTheItemIntoTheCartAndOpensSettlement() throws Exception {
        ShopTestSupport.signIn(server, "tv_carol");
        Activity goods = detail("200001");
        // Buy-now takes this path only once the default address has loaded.
        waitFor(() -> UserInfo.getInstance().getDefaultAddress() != null);
        goods.findViewById(R.id.btn_buynow).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertEquals(OrderSettlementActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        // Buying now also puts one unit into the server's cart.
        assertEquals(1, count("tv_carol", "200001"));
    }

    @Test
    public void favouriteAddedOnDetailShowsInListAndIsRemoved() throws Exception {
        ShopTestSupport.signIn(server, "tv_fav");
        Activity goods = detail("200002");
        // The first click adds the favourite; the second, further down, removes it.
        goods.findViewById(R.id.btn_collection).performClick();
        // A new list screen each time, so each one loads the favourites afresh.
        Activity list = start(FavoriteListActivity.class, new Intent());
        waitFor(() -> findText(list.getWindow().getDecorView(), "空气炸锅 4L"));
        goods.findViewById(R.id.btn_collection).performClick();
        Activity again = start(FavoriteListActivity.class, new Intent());
        // Absence cannot be waited for, so the test idles a fixed 2 s before checking that the
        // name is gone.
        idleFor(2000);
        assertTrue(!findText(again.getWindow().getDecorView(), "空气炸锅 4L"));
    }

    @Test
    public void emptyFavouritesSaySo() throws Exception {
        ShopTestSupport.signIn(server, "tv_nofav");
        Activity list = start(FavoriteListActivity.class, new Intent());
        // The grid's adapter being set shows that the list answer has been handled.
        waitFor(() -> ((GridView) list.findViewById(R.id.favorite_gridview)).getAdapter() != null);
        // The empty-state text is searched for inside the favorite_empty_image container.
        TextView word = withText(list.findViewById(R.id.favorite_empty_image), "暂无关注商品");
        assertTrue(word != null && ShopTestSupport.onScreen(word));
        // the screen asks for names and images next: their answer comes back before it is closed
        idleFor(2000);
    }

    @Test
    public void flashSaleCountsDownToTheSessionEndAndSwitchesAtZero() {
        Activity sale = start(MiaoShaActivity.class, new Intent());
        // A countdown under one hour, in hh:mm:ss form with valid minutes and seconds.
        waitFor(() -> text(sale, R.id.countdown_text).matches("00:[0-5]\\d:[0-5]\\d"));
        assertEquals("距结束", text(sale, R.id.countdown_tip_text));
        // For "00:12:34" this gives ["00", "12", "34"].
        String[] left = text(sale, R.id.countdown_text).split(":");
        // At zero the screen asks the stand-in again and may show the next session at once, so
        // every shown value is watched, not only the last.
        AtomicBoolean zero = new AtomicBoolean();
        ((TextView) sale.findViewById(R.id.countdown_text)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // compareAndSet only turns false into true, so once zero has been seen it stays
                // set.
                zero.compareAndSet(false, "00:00:00".contentEquals(s));
            }
        });
        // Advances the looper clock past the end: 00:12:34 gives 12*60+34+1 = 755 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(left[1]) * 60 + Integer.parseInt(left[2]) + 1));
        assertTrue(zero.get());
    }

    @Test
    public void flashSaleOpensTheChosenProductWithItsName() {
        Activity sale = start(MiaoShaActivity.class, new Intent());
        waitFor(() -> findText(sale.getWindow().getDecorView(), "智能电视 55英寸 黑色"));
        // the first product of the running session; a product's id is its index
        View first = ShopTestSupport.views(sale.getWindow().getDecorView(), ProductItem.class).stream()
                .filter(item -> item.getId() == 0).findFirst().get();
        // it answers clicks once the session's products are laid out
        waitFor(() -> first.performClick() && shadowOf(sale).peekNextStartedActivity() != null);
        // The product screen is built from the intent the click started.
        Activity goods = start(SecondKillGoods.class, shadowOf(sale).getNextStartedActivity());
        assertEquals("智能电视 55英寸 黑色", text(goods, R.id.textView_name));
        // The flash-sale price carries two decimals, unlike the detail price.
        assertEquals("2399.20", text(goods, R.id.textView_jdprice));
    }

    @Test
    public void voiceChoiceOfAProductPastTheSessionOpensNothing() {
        Activity sale = start(MiaoShaActivity.class, new Intent());
        waitFor(() -> findText(sale.getWindow().getDecorView(), "智能电视 55英寸 黑色"));
        // the running session holds three products, so row 1, column 4 names none
        VoiceUtil.sendBroadcast(sale, VoiceUtil.ACTION_SELECT_PRODUCT, new Gson().fromJson("{\"row\":1,\"col\":4}", ResultInfo.class));
        // Runs the broadcast's delivery on the main looper before checking for a started screen.
        idle();
        assertNull(shadowOf(sale).getNextStartedActivity());
    }

    @Test
    public void homeFlashSaleEntryOpensItsProductAtTheFloorsPrice() {
        // homeEntry gives the intent the home floor's flash-sale item would send.
        Intent entry = ShopTestSupport.homeEntry(MiaoShaProductItem.class);
        Activity goods = start(SecondKillGoods.class, entry);
        waitFor(() -> !text(goods, R.id.textView_name).isEmpty());
        // Name and price must be the ones the entry intent passed in.
        assertEquals(entry.getStringExtra("goodsname"), text(goods, R.id.textView_name));
        assertEquals(entry.getStringExtra("msprice"), text(goods, R.id.textView_jdprice));
    }

    @Test
    public void homeFloorsProductIsTheSameOnDetailInCartAndInTheOrder() throws Exception {
        ShopTestSupport.signIn(server, "tv_alice");
        Activity goods = start(SecondKillGoods.class, ShopTestSupport.homeEntry(PromotionProductView.class));
        // Waits for both the price and the default address, since buy-now needs the address.
        waitFor(() -> "2499.0".equals(text(goods, R.id.textView_jdprice)) && UserInfo.getInstance().getDefaultAddress() != null);
        assertEquals("平板电脑", text(goods, R.id.textView_name));
        goods.findViewById(R.id.btn_buynow).performClick();
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        // The settlement screen is built from the intent buy-now started.
        Activity order = start(OrderSettlementActivity.class, shadowOf(goods).getNextStartedActivity());
        // alice's cart held 3797.00 of goods before
        waitFor(() -> findText(order.getWindow().getDecorView(), "平板电脑")
                && "¥6296.00".equals(text(order, R.id.tv_final_pay)));
        // The cart screen opens after the purchase, so it should list the new item.
        View cart = start(ShoppingActivity.class, new Intent()).getWindow().getDecorView();
        // Three rows: the two items already in the cart plus the tablet.
        waitFor(() -> ShopTestSupport.views(cart, R.id.tvChildName).size() == 3);
        // Index 2 is the third row, the item just added.
        TextView name = (TextView) ShopTestSupport.views(cart, R.id.tvChildName).get(2);
        assertEquals("平板电脑", name.getText().toString());
        // The price is read from the same row as the name, found through the name's parent.
        assertEquals("2499.00", text((View) name.getParent(), R.id.tvPriceNew));
    }

    @Test
    public void brandHallOpensTheBrandPageWithItsProducts() {
        Activity hall = start(MiaoShaBrandListActivity.class, new Intent());
        // View id 0 is the first brand tile; it exists once the hall's answer is shown.
        waitFor(() -> hall.findViewById(0) != null);
        hall.findViewById(0).performClick();
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(MiaoShaBrandActivity.class.getName(), next.getComponent().getClassName());
        // Brand id 7 is the one the server lists first.
        assertEquals(7, next.getExtras().getInt("brand_id"));
        Activity brand = start(MiaoShaBrandActivity.class, next);
        waitFor(() -> findText(brand.getWindow().getDecorView(), "智能电视 65英寸 黑色"));
    }

    @Test
    public void choiceSizeShowsTheVariantsAndBuysTheChosenOne() throws Exception {
        ShopTestSupport.signIn(server, "tv_choice");
        // Three colour/size/sku variants, one of them 65 inches in black.
        Intent intent = choiceIntent(new String[][]{{"黑色", "55英寸", "400001"}, {"银色", "55英寸", "400002"}, {"黑色", "65英寸", "400003"}});
        // The system hands the extras over in a parcel.
        Parcel parcel = Parcel.obtain();
        // The list goes in as a Serializable extra, so this round trip serializes each Colorsize
        // as an intent from another screen would arrive.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity choice = start(MiaoShaChoiceSize.class, Intent.CREATOR.createFromParcel(parcel));
        // The first price shown is that of the black 55-inch sku 400001.
        waitFor(() -> "2999.0".equals(text(choice, R.id.tv_choice_size)));
        // The 65-inch button exists because the third variant offers that size.
        assertNotNull(withText(choice.findViewById(R.id.rl_size), "65英寸"));

        withText(choice.findViewById(R.id.rl_color), "银色").performClick();
        // Silver 55-inch is sku 400002 at 3099.0.
        waitFor(() -> "3099.0".equals(text(choice, R.id.tv_choice_size)));
        choice.findViewById(R.id.btn_buynow).performClick();
        waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(jd.video.ui.OrderConfirm.class.getName(), next.getComponent().getClassName());
        // The order screen receives the sku of the chosen variant.
        assertEquals("400002", next.getStringExtra("currentSkuId"));
        // One unit of that variant went into the server's cart for the pin.
        assertEquals(1, count("tv_choice", "400002"));
    }

    @Test
    public void choiceSizeShowsTheChosenVariantAgainOnReturn() {
        Intent intent = choiceIntent(new String[][]{{"黑色", "55英寸", "400001"}, {"银色", "55英寸", "400002"}, {"银色", "65英寸", "400003"}});
        // No pin is signed in here, so buying would open the login screen.
        Activity choice = start(MiaoShaChoiceSize.class, intent);
        withText(choice.findViewById(R.id.rl_color), "银色").performClick();
        // 65 inches comes only in silver, so the colours shrink to that one
        withText(choice.findViewById(R.id.rl_size), "65英寸").performClick();
        // With 65 inches chosen, black is no longer offered.
        assertNull(withText(choice.findViewById(R.id.rl_color), "黑色"));
        // back from the login screen
        screens.get(0).pause().resume();
        idle();
        // The chosen size button gets focus again after the resume.
        assertTrue(withText(choice.findViewById(R.id.rl_size), "65英寸").isFocused());
    }

    /** The size choice of a black 55-inch item, as the detail screen opens it, with these colour/size/sku variants. */
    private static Intent choiceIntent(String[][] colourSizeSku) {
        // Each row is colour, size, sku, in that order.
        ArrayList<Colorsize> variants = new ArrayList<>();
        for (String[] v : colourSizeSku) {
            Colorsize c = new Colorsize();
            c.setColor(v[0]);
            c.setSize(v[1]);
            c.setSkuId(v[2]);
            variants.add(c);
        }
        // The screen opens on black 55 inches with a count of "1", passed as a string.
        return new Intent().putStringArrayListExtra("colorString", new ArrayList<>(List.of("黑色", "银色")))
                .putStringArrayListExtra("sizeString", new ArrayList<>(List.of("55英寸", "65英寸")))
                .putExtra("colorSize", variants).putExtra("goodsColor", "黑色").putExtra("goodsSize", "55英寸")
                .putExtra("goodsCount", "1");
    }

    /** Answers every product detail with a description, two colours, two sizes and these fields. */
    private void detailAnswer(String fields) throws ReflectiveOperationException {
        // The HttpServer is a private field named "server" inside StubServer, so it is reached by
        // reflection.
        Field http = StubServer.class.getDeclaredField("server");
        http.setAccessible(true);
        ((HttpServer) http.get(server)).removeContext("/tv/miaosha_goodsdetail");
        // Every detail request gets code 0 with the fixed description, colours and sizes plus the
        // given fields.
        server.handle("/tv/miaosha_goodsdetail", exchange -> StubServer.json(exchange,
                "{\"code\":0,\"data\":{\"description\":\"400001-tv\",\"Color\":[\"黑色\",\"银色\"],\"Size\":[\"55英寸\",\"65英寸\"]," + fields + "}}"));
    }

    /** The detail of the sku with its colour, spec and size choices open. */
    private Activity choices(String sku) {
        Activity goods = detail(sku);
        // The more button appears only after the detail has loaded.
        waitFor(() -> goods.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        goods.findViewById(R.id.btn_more).performClick();
        // Idled so the opened choice rows are laid out before the caller looks for them.
        idle();
        return goods;
    }

    private Activity detail(String sku) {
        // The sku and a customtype of 1 are the extras the product screen reads.
        Intent intent = new Intent().putExtra("skuid", sku).putExtra("customtype", 1);
        Activity goods = start(SecondKillGoods.class, intent);
        waitFor(() -> !text(goods, R.id.textView_jdprice).isEmpty() && !text(goods, R.id.textView_name).isEmpty());
        return goods;
    }

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        // setClass makes the intent name the screen being built.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup runs the full create-to-resume lifecycle before the controller is recorded.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        // Idled once so work the screen posts on opening runs before the test goes on.
        idle();
        return controller.get();
    }

    private int count(String pin, String sku) {
        try {
            // Wraps a JSONException as an AssertionError, so this can be called from lambdas that
            // cannot throw checked exceptions.
            return server.cart.count(pin, sku);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window's decor view for the id.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // String.valueOf prints a null text as "null" rather than throwing.
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private static boolean findText(View view, String text) {
        return withText(view, text) != null;
    }

    private static TextView withText(View view, String text) {
        // contentEquals compares the characters, so any CharSequence type the view holds will
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth first, children in order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no TextView in the tree holds exactly this text.
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps running due main-thread tasks for the given real time, without advancing the looper's
     * clock.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // 10-second real-time limit; unlike a clock-advancing wait, idle only runs tasks already
        // due.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        // Checked once more after the loop, so a missed condition fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
