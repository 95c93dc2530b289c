/*
 * Opens CouponCenterActivity against the stub server and waits until the three coupon cards are
 * both in the adapter and laid out, because statuses are read from child views by index. Without
 * sign-in, taking the first coupon must start the login activity. Signed in as tv_alice, the same
 * click must change that card's status, and My Coupons must then count three usable coupons.
 */
package jd.video.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jd.tv.shopping.R;
import jd.video.BrowseScreenTest;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.usercenter.CouponListActivity;
import jd.wjlogin_sdk.common.WJLoginHelper;

/** Coupon centre: the stand-in's coupons with their states; taking one without login asks for login. */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreTest extends BrowseScreenTest {

    @Test
    public void takingACouponWhenNotLoggedInAsksForLogin() throws Exception {
        Activity centre = start(CouponCenterActivity.class, null);
        RecyclerView list = centre.findViewById(R.id.coupon_center_recycler);
        // The adapter can be filled before layout has made its children, so both counts are
        // awaited.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));
        // These are the status texts the server's data gives the first and third cards.
        assertEquals("立即领取", ((TextView) list.getChildAt(0).findViewById(R.id.coupon_status_tv)).getText().toString());
        assertEquals("已抢光", ((TextView) list.getChildAt(2).findViewById(R.id.coupon_status_tv)).getText().toString());

        // a bound card's id becomes its position, so it is reached through its holder
        ((CouponCenterAdapter.CouponCenterViewHolder) list.findViewHolderForAdapterPosition(0))
                .couponItemAngle.performClick();
        // The login screen is matched by its class name string.
        assertEquals("com.jd.smart.commonlib.activity.LoginActivity",
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCouponTakenHereIsTheUsersCouponInMyCoupons() throws Exception {
        // Signing in before the screen opens means the card click below takes the coupon instead
        // of asking for login.
        ShopTestSupport.signIn(server, "tv_alice");
        try {
            Activity centre = start(CouponCenterActivity.class, null);
            RecyclerView list = centre.findViewById(R.id.coupon_center_recycler);
            assertTrue(waitFor(() -> list.getChildCount() == 3));
            ((CouponCenterAdapter.CouponCenterViewHolder) list.findViewHolderForAdapterPosition(0))
                    .couponItemAngle.performClick();
            // The status changes only after the take request returns, so it is awaited rather than
            // read at once.
            assertTrue(waitFor(() -> "立即使用".equals(((TextView) list.getChildAt(0).findViewById(R.id.coupon_status_tv)).getText().toString())));
            centre.findViewById(R.id.my_coupon).performClick();
            Intent mine = shadowOf(centre).getNextStartedActivity();
            assertEquals(CouponListActivity.class.getName(), mine.getComponent().getClassName());
            // The coupon list is built from the very intent the centre started.
            TextView usable = Robolectric.buildActivity(CouponListActivity.class, mine).setup().get().findViewById(R.id.useable_button);
            // tv_alice's two usable coupons and the one taken here
            assertTrue(waitFor(() -> "可使用(3)".equals(usable.getText().toString())));
        } finally {
            // Login state is cleared even on failure, so later tests start logged out.
            WJLoginHelper.getInstance().clearLocalOnlineState();
        }
    }
}
