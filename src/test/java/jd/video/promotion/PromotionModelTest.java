package jd.video.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.video.BrowseScreenTest;
import jd.video.basecomponent.R;

/** Promotion zone opened as its callers open it (activityId, bgColor, focusColor, couponKey). */
@RunWith(RobolectricTestRunner.class)
public class PromotionModelTest extends BrowseScreenTest {

    @Test
    public void showsTheActivitysProductsOnItsBackgroundColour() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("activityId", 9001);
        extras.putString("bgColor", "204080");
        extras.putString("focusColor", "ff8800");
        extras.putString("couponKey", "");
        Activity zone = start(jd.video.promotion.activity.PromotionModel.class, extras);
        assertEquals(Color.parseColor("#204080"),
                ((ColorDrawable) zone.findViewById(R.id.promotion_content_res).getBackground()).getColor());
        GridView grid = zone.findViewById(R.id.promotion_gridview);
        // the first section's three products plus the adapter's blank last row of four cells
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3 + 4));
        assertEquals("智能电视 55英寸 4K", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.promotion_product_name)).getText().toString());
    }

    /** Opened with a coupon key as the live screen's activities carry it: the coupon row loads its detail. */
    @Test
    public void couponRowShowsItsAmountAndDates() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("activityId", 9001);
        extras.putString("bgColor", "1a1a2e");
        extras.putString("focusColor", "e94560");
        extras.putString("couponKey", "5001-ck-tv-300");
        GridView grid = start(jd.video.promotion.activity.PromotionModel.class, extras).findViewById(R.id.promotion_gridview);
        assertTrue(waitFor(() -> grid.getChildCount() > 0 && "2020-01-01—2030-12-31".equals(
                ((TextView) grid.getChildAt(0).findViewById(R.id.coupon_during_time)).getText().toString())));
        assertEquals("50", ((TextView) grid.getChildAt(0).findViewById(R.id.coupon_discount)).getText().toString());
    }
}
