/*
 * Drives two older order screens through Robolectric against the stub server, with the user signed
 * in through the QR flow before each test. The first test builds the order confirmation for one
 * sku and checks the goods and delivery details it loads. It then submits the order and reads the
 * server's order list over HTTP to see it stored unpaid while the pay dialog stays open. The
 * second test builds the old settlement page, checks that the first address item starts with
 * focus, and moves right to copy that address into the chosen slot.
 */
package jd.video.ui;

import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jd.tv.shopping.R;
import jd.video.settlement.activity.OrderSelectAddressItem;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** The older order screens against the stand-in: order confirmation and the old settlement page. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
        ShopTestSupport.signIn(server, "tv_alice");
    }

    @After
    public void tearDown() {
        ShopTestSupport.stop(server);
    }

    /**
     * Reads the signed-in pin's order list straight from the stub server as UTF-8 text, so the
     * assertions check what the server stored and not what the screen shows.
     */
    private String orders() throws Exception {
        try (InputStream in = new URL(server.url() + "/tv/get_orderinfolist?pin=tv_alice&state=4096").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Overload for activities; the View overload at the end serves item views. Both cast to
     * TextView, so an id that names another view type fails with ClassCastException.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void orderConfirmShowsTheCurrentOrderAndSubmitsItUnpaid() throws Exception {
        // Its callers pass the sku they have just put into the cart as currentSkuId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirm.class).putExtra("currentSkuId", "100001");
        OrderConfirm screen = Robolectric.buildActivity(OrderConfirm.class, intent).setup().get();
        // An enabled Order button is the signal that the screen's data has arrived; asserting
        // before that could read empty fields.
        waitFor(() -> screen.findViewById(R.id.Order).isEnabled());
        assertEquals("¥3797.00", text(screen, R.id.goods_price));
        assertEquals("智能电视 55英寸 4K", text(screen, R.id.goods_name));
        assertEquals("x1", text(screen, R.id.goods_num));
        assertEquals("张三", text(screen, R.id.user_name));
        assertEquals("北京市朝阳区建国路1号", text(screen, R.id.user_address));

        // Submitting goes through the server. The test waits for the WeChat pay dialog, then looks
        // in the order list for an entry with the expected amount, customer and orderState "1".
        screen.findViewById(R.id.Order).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WeChatPayDialog);
        assertTrue(orders().contains("\"shouldPay\":\"3797.00\",\"customerName\":\"张三\",\"orderState\":\"1\""));
        // Two or more status polls for one order show that the screen keeps polling while the
        // order is unpaid; the dialog must still be showing and the button must show the waiting
        // label.
        waitFor(() -> server.cart.statusPolls.values().stream().anyMatch(n -> n >= 2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("等待支付", text(screen, R.id.Order));
    }

    @Test
    public void oldSettlementListsTheUsersAddressesAndTakesTheChosenOneToPayment() {
        // The screen reads no extras.
        OrderSettlement screen = Robolectric.buildActivity(OrderSettlement.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSettlement.class)).setup().get();
        View list = screen.findViewById(R.id.scrollview_resContent);
        // Address items are added only after the user's addresses arrive, so the test waits until
        // they appear under the scroll view.
        waitFor(() -> !ShopTestSupport.views(list, OrderSelectAddressItem.class).isEmpty());
        OrderSelectAddressItem first = ShopTestSupport.views(list, OrderSelectAddressItem.class).get(0);
        assertEquals("张三", text(first, R.id.select_address_name));
        // The first item starts out selected and focused: its select image is visible and it holds
        // focus.
        assertEquals(View.VISIBLE, first.getSelectImg().getVisibility());
        assertTrue(first.hasFocus());

        // DPAD_RIGHT on the first item shows order_selectAddressLayout2 with the same address line
        // and moves focus to the online-pay button.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        View chosen = screen.findViewById(R.id.order_selectAddressLayout2);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        assertEquals("北京市朝阳区建国路1号", text(ShopTestSupport.views(chosen, OrderSelectAddressItem.class).get(0), R.id.select_address_info));
        assertTrue(screen.findViewById(R.id.order_onlinepay_btn).hasFocus());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
