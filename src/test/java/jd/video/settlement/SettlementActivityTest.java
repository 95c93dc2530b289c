/*
 * Checks that the settlement screen's delivery list shows the address fetched for the user who
 * signed in through the QR flow. setUp starts the stub server and signs in. The test loads the
 * address into the UserInfo singleton before building the screen. tearDown lets pending
 * main-thread answers run, then signs out through ShopTestSupport.stop.
 */
package jd.video.settlement;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.tv.shopping.R;
import jd.video.property.UserInfo;
import jd.video.settlement.activity.SettlementActivity;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** Older settlement screen against the stand-in: the signed-in user's delivery address. */
@RunWith(RobolectricTestRunner.class)
public class SettlementActivityTest {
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
    public void showsTheSignedInUsersDeliveryAddress() {
        // Fetches the address before the screen exists, with no callback, so the next line polls
        // the singleton until the answer has been stored.
        UserInfo.getInstance().getUserAddress(null);
        waitFor(() -> UserInfo.getInstance().getAddress() != null);
        // The screen reads no extras: a plain intent starts it.
        SettlementActivity screen = Robolectric.buildActivity(SettlementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class)).setup().get();
        View rows = screen.findViewById(R.id.rv_delivery);
        // The delivery rows bind only after the screen's own load, so the looper is idled until a
        // nickname view exists; the next lines then require exactly one row.
        waitFor(() -> !views(rows, R.id.item_nickname).isEmpty());
        List<View> names = views(rows, R.id.item_nickname);
        assertEquals(1, names.size());
        assertEquals("张三", ((TextView) names.get(0)).getText().toString());
        assertEquals("北京市朝阳区建国路1号", ((TextView) views(rows, R.id.item_address).get(0)).getText().toString());
        // The section title comes from a string resource, so the expected value is read from the
        // same resource rather than written as a literal.
        assertEquals(screen.getString(R.string.title_settlement_delivery),
                ((TextView) screen.findViewById(R.id.tv_delivery_title)).getText().toString());
    }
}
