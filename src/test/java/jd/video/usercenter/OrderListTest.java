/*
 * Drives OrderInfoListActivity and its TrackInfoDialog against a StubServer signed in as tv_alice.
 * It also talks to the server over plain HTTP to make an unpaid order and to read the order list
 * back. Rows share ids, so views() gathers them from the decor view, and each test polls with
 * waitFor until they exist. call sends tv_alice's pin as a cookie and wraps any failure unchecked,
 * so that it can run inside waitFor's lambda.
 */
package jd.video.usercenter;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import jd.tv.shopping.R;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.usercenter.ordercenter.OrderInfoListActivity;
import jd.video.usercenter.ordercenter.TrackInfoDialog;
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
    public void orderListShowsTheUsersOrdersAndTheTrackingLinesOfOne() {
        OrderInfoListActivity list = Robolectric.buildActivity(OrderInfoListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // Status buttons appear only once the orders have loaded, so every read below waits for
        // them.
        waitFor(() -> !views(root, R.id.orderItemStatusBtn).isEmpty());
        assertEquals("订单号：70000001", ((TextView) views(root, R.id.orderItemId).get(0)).getText().toString());
        assertEquals("收货人：张三", ((TextView) views(root, R.id.orderConsignee).get(0)).getText().toString());

        // order 70000001 is done ("交易详情"): its status button opens the delivery tracking
        views(root, R.id.orderItemStatusBtn).get(0).performClick();
        // The click opened the dialog, so the latest dialog is the tracking one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lines = dialog.findViewById(R.id.trackListView);
        // The tracking lines load after the dialog opens; a null adapter means they are not there
        // yet.
        waitFor(() -> lines.getAdapter() != null);
        // each row as the dialog's adapter draws it (the list shows as many as fit)
        List<String> shown = IntStream.range(0, lines.getAdapter().getCount())
                .mapToObj(i -> lines.getAdapter().getView(i, null, lines).findViewById(R.id.trackTitleInfo))
                .map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
        // Each line is its text, a space, then its place, in the order given.
        assertEquals(List.of("您提交了订单，请等待系统确认 系统", "您的订单已出库 北京仓", "已签收，感谢您的购买 配送员"), shown);
        // The header shows the text of the last tracking line.
        assertEquals("已签收，感谢您的购买", ((TextView) dialog.findViewById(R.id.trackshowTitle)).getText().toString());
    }

    @Test
    public void trackingAnswerThatComesBeforeTheDialogShowsIsShown() throws Exception {
        OrderInfoListActivity list = Robolectric.buildActivity(OrderInfoListActivity.class).setup().get();
        // the dialog sends its request when it is made; here the answer is back before show()
        TrackInfoDialog dialog = new TrackInfoDialog(list, "70000001", "", "1");
        // The two-second pause lets the answer come back before the dialog is shown.
        Thread.sleep(2000);
        dialog.show();
        ListView lines = dialog.findViewById(R.id.trackListView);
        waitFor(() -> lines.getAdapter() != null);
        // All three tracking lines show even though the answer came before show().
        assertEquals(3, lines.getAdapter().getCount());
    }

    @Test
    public void theCancelButtonCancelsAnUnpaidOrderAtTheStandIn() throws Exception {
        // an unpaid order of the user's cart, submitted at the stand-in's settlement gateway
        String id = call("/?functionId=submitOrder", "POST").replaceAll(".*\"OrderId\":(\\d+).*", "$1");
        OrderInfoListActivity list = Robolectric.buildActivity(OrderInfoListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> !views(root, R.id.orderCancelBtn).isEmpty());
        // The new unpaid order must be the first row.
        assertEquals("订单号：" + id, ((TextView) views(root, R.id.orderItemId).get(0)).getText().toString());
        views(root, R.id.orderCancelBtn).get(0).performClick();
        // Polls the order list queried with state=-1 until it holds the cancelled id.
        waitFor(() -> call("/tv/get_orderinfolist?pin=tv_alice&state=-1", "GET").contains(id));
    }

    private String call(String path, String method) {
        try {
            // Every request goes to the test's server address plus the given path.
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
            // The pin cookie makes the server treat the request as tv_alice's.
            http.setRequestProperty("Cookie", "pin=tv_alice");
            http.setRequestMethod(method);
            // The stream is closed after the whole body is read and decoded as UTF-8.
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Failures are rethrown unchecked, so the method fits in lambdas and a failed call
            // fails the test.
            throw new IllegalStateException(e);
        }
    }
}
