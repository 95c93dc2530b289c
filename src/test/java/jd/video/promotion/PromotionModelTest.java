/*
 * Starts the PromotionModel screen with the extras its callers send and checks what it draws. It
 * checks the background colour from bgColor, the coupon row with its amount and dates, and the
 * product grid reached from the home entry. Every grid fills after an asynchronous load, so each
 * test first polls with the inherited waitFor until the adapter reaches the expected count, and
 * only then reads views. Screens come from the inherited start helper, except the home-entry test,
 * which builds its activity from the prepared intent.
 */
package jd.video.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jd.video.BrowseScreenTest;
import jd.video.basecomponent.R;
import jd.video.home.view.PromotionView;
import jd.video.promotion.activity.PromotionModel;
import jd.video.shoppingcart.ShopTestSupport;

/** Promotion zone opened as its callers open it (activityId, bgColor, focusColor, couponKey). */
@RunWith(RobolectricTestRunner.class)
public class PromotionModelTest extends BrowseScreenTest {

    @Test
    public void liveTileOpensItsPromotionWithItsCouponAndItsDetailOnItsColour() throws Exception {
        // The colours go in as bare hex digits with no leading '#'.
        Bundle extras = new Bundle();
        // as the live screen opens its tile 32 (templateType 1)
        extras.putInt("activityId", 32);
        extras.putString("bgColor", "1a1a2e");
        extras.putString("focusColor", "e94560");
        extras.putString("couponKey", "5001-ck-tv-300");
        Activity zone = start(PromotionModel.class, extras);
        // The bare "1a1a2e" must come out equal to Color.parseColor("#1a1a2e") on the content
        // root, so the screen has to read it as that hex colour.
        assertEquals(Color.parseColor("#1a1a2e"),
                ((ColorDrawable) zone.findViewById(R.id.promotion_content_res).getBackground()).getColor());
        // The grid's rows appear only after the load, so every read below sits behind a wait.
        GridView grid = zone.findViewById(R.id.promotion_gridview);
        // the tile's coupon first, plus the adapter's blank last row of four cells
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1 + 4));
        // the coupon row loads its detail: amount and dates
        assertTrue(waitFor(() -> grid.getChildCount() > 0 && "2020-01-01—2030-12-31".equals(
                ((TextView) grid.getChildAt(0).findViewById(R.id.coupon_during_time)).getText().toString())));
        // The discount cell holds the bare amount, with no currency sign.
        assertEquals("300", ((TextView) grid.getChildAt(0).findViewById(R.id.coupon_discount)).getText().toString());
        // the coupon is a tile, drawn whole when the grid enlarges it (focused) by 8 % about its centre
        View coupon = grid.getChildAt(0);
        // The coupon cell needs its own background for the enlarged tile to be drawn.
        assertNotNull(coupon.getBackground());
        // Enlarging by 8 % about the centre pushes each edge out by 4 % of the size. For a 200 px
        // wide cell that is 8 px, so its left edge must sit at least 8 px inside the clip bound:
        // the padding when the grid clips to it, otherwise the grid's own edge.
        assertTrue(coupon.getLeft() - coupon.getWidth() * 0.04f >= (grid.getClipToPadding() ? grid.getPaddingLeft() : 0));
        assertTrue(coupon.getTop() - coupon.getHeight() * 0.04f >= (grid.getClipToPadding() ? grid.getPaddingTop() : 0));
    }

    @Test
    public void aCouponKeyWithoutARulePartStillOpensThePromotion() throws Exception {
        // This key is only the leading number, without the "-"-joined parts of the first test.
        // Only a non-empty grid is required, not its contents.
        Bundle extras = new Bundle();
        extras.putInt("activityId", 32);
        extras.putString("couponKey", "5001");
        Activity zone = start(PromotionModel.class, extras);
        GridView grid = zone.findViewById(R.id.promotion_gridview);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
    }

    @Test
    public void homePromotionEntryOpensItsPromotionsProducts() throws Exception {
        // homeEntry builds the intent that PromotionView sends. Pinning its activityId first makes
        // a wrong entry fail here, not as an empty grid.
        Intent entry = ShopTestSupport.homeEntry(PromotionView.class);
        assertEquals(3001, entry.getIntExtra("activityId", 0));
        // The intent already carries the extras, so the activity is built from it directly.
        Activity zone = Robolectric.buildActivity(PromotionModel.class, entry).setup().get();
        GridView grid = zone.findViewById(R.id.promotion_gridview);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        // getView(0, null, grid) inflates a fresh row from the adapter, so the check does not
        // depend on the grid having laid out children.
        assertEquals("智能电视 55英寸 4K", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.promotion_product_name)).getText().toString());
    }
}
