/*
 * Exercises the shopping cart activity under Robolectric against the stub server, signing in as
 * users whose carts differ so that each test starts from a known total. openCart signs in, builds
 * the activity through a controller kept in a field, and waits until both the total and the user's
 * address have loaded. tearDown destroys that controller before stopping the server. Controls
 * inside list rows are looked up by id across the whole view tree and picked by row index. Tests
 * check listing, quantity changes, recovery from a failed request, deletion, address sync, and the
 * checks that settle applies before it opens order settlement.
 */
package jd.video.shoppingcart;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.activity.LoginActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jd.tv.shopping.R;
import jd.video.common.base.BaseRequestOperation;
import jd.video.property.UserInfo;
import jd.video.settlement.activity.OrderSettlementActivity;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.shoppingcart.http.CartRequestOperation;
import jd.video.util.SharedPreferencesUtil;
import stub.server.StubServer;

/** The cart screen against the stand-in: list and total, count, delete, settle and its checks. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {
    private StubServer server;
    /**
     * Assigned by every test that uses it, either in openCart or directly, and destroyed in
     * tearDown, so each test must build the activity through this field.
     */
    private ActivityController<ShoppingActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
    }

    @After
    public void tearDown() {
        // The cart list is a process-wide singleton that the screen clears on destroy.
        controller.destroy();
        ShopTestSupport.stop(server);
    }

    private ShoppingActivity openCart(String pin, String total) throws Exception {
        ShopTestSupport.signIn(server, pin);
        controller = Robolectric.buildActivity(ShoppingActivity.class).setup();
        ShoppingActivity cart = controller.get();
        // The address wait matters for settle, whose checks read the user's default address;
        // clicking before it loads would test a different path.
        waitFor(() -> total.equals(total(cart)) && UserInfo.getInstance().getAddress() != null);
        return cart;
    }

    private static String total(ShoppingActivity cart) {
        return ((TextView) cart.findViewById(R.id.totalPrice)).getText().toString();
    }

    /**
     * The index picks the row, 0 for the first item and 1 for the second, in the order the views
     * are found in the tree.
     */
    private static View control(ShoppingActivity cart, int id, int index) {
        return views(cart.getWindow().getDecorView(), id).get(index);
    }

    @Test
    public void cartListsTheStandInItemsWithTheirTotal() throws Exception {
        ShoppingActivity cart = openCart("tv_alice", "3797.00");
        assertEquals("智能电视 55英寸 4K", ((TextView) control(cart, R.id.tvChildName, 0)).getText().toString());
        assertEquals(2, views(cart.getWindow().getDecorView(), R.id.tvChildName).size());
    }

    @Test
    public void addingOneChangesTheTotal() throws Exception {
        ShoppingActivity cart = openCart("tv_alice", "3797.00");
        control(cart, R.id.ivAdd, 1).performClick();
        // Row 1 is two of a 399.00 item (the delete test shows 798.00 for it), so one more gives
        // 3797.00 + 399.00 = 4196.00.
        waitFor(() -> "4196.00".equals(total(cart)));
    }

    @Test
    public void aChangeThatFailsLeavesTheControlsWorking() throws Exception {
        ShoppingActivity cart = openCart("tv_alice", "3797.00");
        // Keeping the port lets the restarted server answer at the same address the app already
        // uses.
        int port = server.port();
        server.stop();
        // This click fails against the stopped server; the test then requires the same control to
        // work once the server is back.
        control(cart, R.id.ivAdd, 1).performClick();
        // the stand-in is unreachable for a second, then back on its port
        long back = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > back);
        server = StubServer.start(port);
        control(cart, R.id.ivAdd, 1).performClick();
        // Only the second increment succeeds, so the total reaches 4196.00, not 4595.00.
        waitFor(() -> "4196.00".equals(total(cart)));
    }

    @Test
    public void cartSyncSendsTheUsersOwnAddress() throws Exception {
        openCart("tv_carol", "4498.00");
        // Coordinates are stored before syncing, so the request carries them and the reply must
        // still hold this user's own address id.
        SharedPreferencesUtil.putString("LATITUDE", "31.2");
        SharedPreferencesUtil.putString("LONGITUDE", "121.5");
        AtomicReference<String> sent = new AtomicReference<>();
        // onEnd captures the response text, and waitFor polls until it is set because the request
        // completes asynchronously.
        CartRequestOperation.syncCart(null, "sync", new BaseRequestOperation.SimpleOnCommonListener() {
            @Override
            public void onEnd(HttpRequest request, HttpResponse response) {
                sent.set(response.getString());
            }
        });
        waitFor(() -> sent.get() != null);
        assertTrue(sent.get(), sent.get().contains("\"addressId\":\"3101\""));
    }

    @Test
    public void deletingAnItemRemovesIt() throws Exception {
        ShoppingActivity cart = openCart("tv_alice", "3797.00");
        control(cart, R.id.tvDel, 0).performClick();
        // Row 0 totals 2999.00, so removing it leaves 3797.00 − 2999.00 = 798.00 and a single row.
        waitFor(() -> "798.00".equals(total(cart)));
        assertEquals(1, views(cart.getWindow().getDecorView(), R.id.tvChildName).size());
    }

    @Test
    public void settleOpensTheOrderSettlement() throws Exception {
        ShoppingActivity cart = openCart("tv_alice", "3797.00");
        cart.findViewById(R.id.btnSettle).performClick();
        // Robolectric records started intents instead of launching them, so the next one names the
        // screen that settle opened.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderSettlementActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settleIsRefusedWithoutADefaultAddress() throws Exception {
        // This user's cart totals 399.00 but has no default address, so settle shows a toast and
        // starts nothing.
        ShoppingActivity cart = openCart("tv_bob", "399.00");
        cart.findViewById(R.id.btnSettle).performClick();
        assertEquals("亲，你还没有收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void settleIsRefusedWithAnOutOfStockItem() throws Exception {
        // This user's cart totals 4498.00 and holds an item that is out of stock, which settle
        // refuses with a toast.
        ShoppingActivity cart = openCart("tv_carol", "4498.00");
        cart.findViewById(R.id.btnSettle).performClick();
        assertEquals("所选商品列表有无货商品！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCartSaysSo() throws Exception {
        ShopTestSupport.signIn(server, "tv_nocart");
        controller = Robolectric.buildActivity(ShoppingActivity.class).setup();
        ShoppingActivity cart = controller.get();
        // The list turning INVISIBLE is the sign that the empty-cart reply was handled.
        waitFor(() -> cart.findViewById(R.id.expandableListView).getVisibility() == View.INVISIBLE);
        // onScreen keeps only text views that are actually visible, so a hidden empty-cart message
        // would not pass.
        assertTrue(views(cart.findViewById(R.id.rlShoppingCartEmpty), TextView.class).stream().anyMatch(word -> ShopTestSupport.onScreen(word)
                && "亲、您的购物车是空的，可以添加商品到购物车哦 ^_^".equals(word.getText().toString())));
    }

    @Test
    public void loggedOutCartAsksForLogin() {
        // There is no sign-in here, so creating the cart screen starts the login activity instead.
        controller = Robolectric.buildActivity(ShoppingActivity.class).setup();
        ShoppingActivity cart = controller.get();
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
