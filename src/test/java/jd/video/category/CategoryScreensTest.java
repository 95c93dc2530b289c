package jd.video.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import jd.tv.shopping.R;
import jd.video.BrowseScreenTest;

/** Category tree → grid of third-level categories → result wall of that category's products. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest extends BrowseScreenTest {

    @Test
    public void categoryGridOpensResultsWithTheStandInsProducts() throws Exception {
        Activity category = start("jd.video.category.Category", null);
        ViewGroup firstLevel = category.findViewById(R.id.category_left_scrollview_content);
        assertTrue(waitFor(() -> firstLevel.getChildCount() == 2));
        // focusing the first button loads its lists 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        GridView grid = category.findViewById(R.id.category_right_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent results = shadowOf(category).getNextStartedActivity();
        assertEquals("737", results.getStringExtra("categoryid"));
        assertEquals("794", results.getStringExtra("skuid"));
        Activity list = start("jd.video.category.CategoryResultList", results.getExtras());
        GridView wall = list.findViewById(R.id.product_grid);
        assertTrue(waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 3));
        View first = wall.getAdapter().getView(0, null, wall);
        // default sort: most sold first (43英寸, 8800 sold)
        assertEquals("电视 43英寸 高清", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.no_products_tip).getVisibility());
    }

    @Test
    public void selfOperatedFilterKeepsOnlySelfOperatedProducts() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("categoryid", "737");
        extras.putString("skuid", "794");
        Activity list = start("jd.video.category.CategoryResultList", extras);
        GridView wall = list.findViewById(R.id.product_grid);
        assertTrue(waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 3));
        list.findViewById(R.id.jd_delivery_rl).performClick();
        assertTrue(waitFor(() -> wall.getAdapter().getCount() == 2));
    }
}
