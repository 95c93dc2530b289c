/*
 * Checks the coupon screen for the signed-in user. The three type buttons show counts taken from
 * the server, and the grid shows only coupons of the selected type. Focus moves between types with
 * DPAD_DOWN, sent as a down and up pair. The used type has no coupons, so the empty image replaces
 * the grid; the expired type shows one coupon.
 */
package jd.video.usercenter;

import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jd.tv.shopping.R;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** My coupons: the type rows count the user's coupons and each row shows only coupons of its type. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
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
    public void eachTypeShowsOnlyItsCoupons() {
        CouponListActivity screen = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The first label is awaited because it changes only once the coupon data has loaded;
        // after that the other two counts are read directly.
        waitFor(() -> "可使用(2)".equals(text(screen.findViewById(R.id.useable_button))));
        assertEquals("已使用(0)", text(screen.findViewById(R.id.used_button)));
        assertEquals("已过期(1)", text(screen.findViewById(R.id.old_button)));
        // The usable type's grid must list exactly its two coupons, in child order.
        waitFor(() -> ids(root).equals(List.of("C900", "C901")));

        // down to "used": nothing used yet, the empty view stands in for the grid
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> screen.findViewById(R.id.coupon_empty_image).getVisibility() == View.VISIBLE);
        // An empty type hides the grid with INVISIBLE, not GONE, so the grid keeps its place in
        // the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.app_wall).getVisibility());

        // down to "expired": only the expired coupon
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> screen.findViewById(R.id.app_wall).getVisibility() == View.VISIBLE && ids(root).equals(List.of("C902")));
    }

    /**
     * Sends both down and up, as a remote does, so handlers that act on either edge see the press.
     */
    private static void press(CouponListActivity screen, int key) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Coupon ids of the grid's visible rows (its filler rows are transparent). */
    private static List<String> ids(View root) {
        ViewGroup grid = root.findViewById(R.id.app_wall);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Filler rows are told apart only by alpha; a child must be exactly 1 to count, so a
            // row part-way through a fade would be left out.
            if (grid.getChildAt(i).getAlpha() == 1) {
                rows.add(grid.getChildAt(i));
            }
        }
        return rows.stream().map(row -> text(row.findViewById(R.id.coupon_id))).collect(Collectors.toList());
    }
}
