package jd.video.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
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
        Activity category = start(Category.class, null);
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
        // Robolectric only records the started intent, so the result list is started here with the
        // extras the grid sent.
        Activity list = start(CategoryResultList.class, results.getExtras());
        GridView wall = list.findViewById(R.id.product_grid);
        // three products plus the adapter's blank last row of four cells
        assertTrue(waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 3 + 4));
        View first = wall.getAdapter().getView(0, null, wall);
        // default sort: most sold first (43英寸, 8800 sold)
        assertEquals("电视 43英寸 高清", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.no_products_tip).getVisibility());
        // the sort row (综合 hidden here) stays above the grid
        assertTrue(waitFor(() -> wall.getChildCount() > 0));
        // Index 0 is x and index 1 is y.
        int[] top = new int[2];
        wall.getLocationOnScreen(top);
        for (int id : new int[] {R.id.sales, R.id.price_ascend, R.id.price_descend, R.id.good_comment,
                R.id.new_product, R.id.jd_delivery_rl}) {
            View sort = list.findViewById(id);
            int[] at = new int[2];
            sort.getLocationOnScreen(at);
            // The bottom edge of each sort control must not go below the grid's top. The message
            // names the control that fails.
            assertTrue(list.getResources().getResourceEntryName(id) + " bottom " + (at[1] + sort.getHeight())
                    + " > grid top " + top[1], at[1] + sort.getHeight() <= top[1]);
            // No sort control may start left of the grid.
            assertTrue(at[0] >= top[0]);
        }
        // the focused cell, enlarged by a tenth about its centre, is drawn whole
        View cell = wall.getChildAt(0);
        // With clipToPadding on, drawing is cut at the padding, so the enlarged cell must clear
        // the padding. Otherwise only the view's own edge counts.
        float cut = wall.getClipToPadding() ? wall.getPaddingLeft() : 0;
        // A 10% enlargement about the centre adds 5% on each side. For example, a 200 px wide cell
        // grows 10 px to the left, so its left edge must sit at least 10 px past the cut.
        assertTrue(cell.getLeft() - cell.getWidth() * 0.05f >= cut);
        assertTrue(cell.getTop() - cell.getHeight() * 0.05f >= (wall.getClipToPadding() ? wall.getPaddingTop() : 0));
    }

    /**
     * A full press, down then up, because some steps act on release.
     */
    private static void press(Activity screen, int key) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void selfOperatedFilterKeepsOnlySelfOperatedProducts() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("categoryid", "737");
        extras.putString("skuid", "794");
        Activity list = start(CategoryResultList.class, extras);
        GridView wall = list.findViewById(R.id.product_grid);
        assertTrue(waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 3 + 4));
        // the grid takes focus 500 ms after the first result; Left to the sort list, Up to the box
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        press(list, KeyEvent.KEYCODE_DPAD_LEFT);
        press(list, KeyEvent.KEYCODE_DPAD_UP);
        // Lets the focus moves settle before the box is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.jd_delivery_rl).performClick();
        // Down from the box back to the sort list reloads with the filter (400 ms after release)
        press(list, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two of the three products remain, plus the four blank cells.
        assertTrue(waitFor(() -> wall.getAdapter().getCount() == 2 + 4));
    }
}
