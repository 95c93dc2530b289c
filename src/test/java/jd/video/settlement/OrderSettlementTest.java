/*
 * Drives the order settlement activity under Robolectric against a local stub server that
 * ShopTestSupport starts and signs in, then checks both the rendered amounts and what the server
 * records. Each test begins from a freshly built activity whose payable total has reached ¥3797.00
 * and whose coupon C901 is listed. Coupon items are found by scanning the view tree, and order
 * state is read back through a plain HTTP query of the user's order list. The tests cover coupon
 * discounts, submission into the payment dialog, a password coupon that is refused, and a
 * current-order reply that lacks last-order data.
 */
package jd.video.settlement;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import jd.tv.shopping.R;
import jd.video.settlement.activity.CouponPasswordDialog;
import jd.video.settlement.activity.OrderCouponItem;
import jd.video.settlement.activity.OrderSettlementActivity;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.ui.WeChatPayDialog;
import jd.video.usercenter.ordercenter.OrderInfoListActivity;
import stub.server.StubServer;

/** Fill-in-order screen against the stand-in: order from the cart, coupons, submit, payment dialog, order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettlementTest {
    /**
     * Started fresh for each test and stopped in tearDown, so server-side orders and replaced
     * handlers do not carry over between tests.
     */
    private StubServer server;
    private OrderSettlementActivity order;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
        ShopTestSupport.signIn(server, "tv_alice");
        order = Robolectric.buildActivity(OrderSettlementActivity.class).setup().get();
        // Both conditions matter: the total shows the cart was priced, and the coupon check shows
        // the coupon list arrived, so tests can click coupons at once.
        waitFor(() -> "¥3797.00".equals(text(R.id.tv_final_pay)) && coupon("C901") != null);
    }

    @After
    public void tearDown() {
        ShopTestSupport.stop(server);
    }

    private String text(int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    /**
     * Returns null instead of throwing while the coupon is not yet rendered, so it can sit inside
     * a waitFor condition.
     */
    private OrderCouponItem coupon(String id) {
        for (OrderCouponItem item : views(order.getWindow().getDecorView(), OrderCouponItem.class)) {
            if (id.equals(item.getCouponId())) {
                return item;
            }
        }
        return null;
    }

    private String orders() throws Exception {
        // Reads the raw JSON of the signed-in user's order list straight from the server,
        // bypassing the app, so assertions see what the server stored.
        try (InputStream in = new URL(server.url() + "/tv/get_orderinfolist?pin=tv_alice&state=4096").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void submittingCreatesTheOrderAndShowsTheUnpaidPaymentDialog() throws Exception {
        order.findViewById(R.id.btn_confirm_order).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WeChatPayDialog);
        // State "1" with shouldPay equal to the undiscounted 3797.00 shows the order was created
        // unpaid.
        assertTrue(orders().contains("\"shouldPay\":\"3797.00\",\"customerName\":\"张三\",\"orderState\":\"1\""));

        // At least two status polls on some order show the dialog kept polling while payment stays
        // pending; after that the dialog must still show, the activity must not finish, and the
        // order must stay in state "1".
        waitFor(() -> server.cart.statusPolls.values().stream().anyMatch(n -> n >= 2));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertFalse(order.isFinishing());
        assertTrue(orders().contains("\"orderState\":\"1\""));

        // the user's order list shows it first, with its amount
        View list = Robolectric.buildActivity(OrderInfoListActivity.class).setup().get().getWindow().getDecorView();
        // Only the first price row is checked, so the new order must be listed first.
        waitFor(() -> !views(list, R.id.orderItemPrice).isEmpty()
                && ((TextView) views(list, R.id.orderItemPrice).get(0)).getText().toString().contains("3797"));
    }

    @Test
    public void aCouponLowersThePayableAmountByItsValue() {
        // Worked value: ¥3797.00 − ¥3777.00 means coupon C901 is worth 20.00.
        coupon("C901").performClick();
        waitFor(() -> "¥3777.00".equals(text(R.id.tv_final_pay)));
    }

    @Test
    public void aCancelledPasswordCouponAsksForNoPassword() {
        // Selecting C900 takes 50.00 off (3797.00 → 3747.00); the second click deselects it and
        // restores 3797.00, and submitting must then skip the password dialog.
        coupon("C900").performClick();
        waitFor(() -> "¥3747.00".equals(text(R.id.tv_final_pay)));
        coupon("C900").performClick();
        waitFor(() -> "¥3797.00".equals(text(R.id.tv_final_pay)));
        order.findViewById(R.id.btn_confirm_order).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CouponPasswordDialog);
    }

    @Test
    public void anOrderWithoutLastOrderInfoStillLoadsTheCoupons() {
        // Replaces the current-order handler with a reply that carries only code "0", then
        // rebuilds the activity so that it loads with that reply.
        server.handle("/currentOrder", exchange -> StubServer.json(exchange, "{\"code\":\"0\"}"));
        order = Robolectric.buildActivity(OrderSettlementActivity.class).setup().get();
        waitFor(() -> coupon("C901") != null);
    }

    @Test
    public void aPasswordCouponWithAWrongPasswordIsRefusedByTheStandIn() throws Exception {
        coupon("C900").performClick();
        waitFor(() -> "¥3747.00".equals(text(R.id.tv_final_pay)));
        // With C900 still selected, submitting opens the password dialog instead of creating the
        // order.
        order.findViewById(R.id.btn_confirm_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponPasswordDialog);
        ((EditText) dialog.findViewById(R.id.coupon_edit_box)).setText("000000");
        dialog.findViewById(R.id.coupon_okBtn).performClick();
        // The error text comes from the server's refusal and is shown on the order screen itself.
        waitFor(() -> "支付密码错误".equals(text(R.id.order_errorinfo_text)));
        // No unpaid order may exist afterwards, so the refused password created nothing.
        assertFalse(orders().contains("\"orderState\":\"1\""));
    }
}
