package jd.video.usercenter;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jd.tv.shopping.R;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.usercenter.ordercenter.OrderInfoListActivity;
import stub.server.StubServer;

/** The user's orders from the stand-in, with their state. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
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

    @Test
    public void orderListShowsTheUsersOrders() {
        OrderInfoListActivity list = Robolectric.buildActivity(OrderInfoListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> !views(root, R.id.orderItemId).isEmpty());
        assertEquals("订单号：70000001", ((TextView) views(root, R.id.orderItemId).get(0)).getText().toString());
        assertEquals("收货人：张三", ((TextView) views(root, R.id.orderConsignee).get(0)).getText().toString());
    }
}
