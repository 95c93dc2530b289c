/*
 * Covers the search bar and the result wall. Hot words load into the box hint and the hot-word
 * keys, a typed prefix fills the tip list, and the search button or a key queues a results intent
 * carrying "searchword". Robolectric does not launch queued intents, so the tests pop each one
 * with getNextStartedActivity and start SearchResultList by hand from its extras. The last test
 * stops the inherited server before the bar opens, so that no hot word ever arrives.
 */
package jd.video.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jd.tv.shopping.R;
import jd.video.BrowseScreenTest;
import jd.video.search.searchbar.SearchBar;
import jd.video.search.searchresult.SearchResultList;

/** Search box: hot words, tips for a prefix, search → result wall of matching products only. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends BrowseScreenTest {

    /**
     * Casts whatever the id finds to TextView, so the id must name a TextView inside the row; a
     * missing id fails with a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typedPrefixShowsTipsAndSearchShowsOnlyMatchingProducts() throws Exception {
        Activity bar = start(SearchBar.class, null);
        EditText box = bar.findViewById(R.id.edit_box);
        // Hot words arrive asynchronously. Waiting for "电视" in the hint makes sure they are in
        // before typing.
        assertTrue(waitFor(() -> box.getHint() != null && box.getHint().toString().contains("电视")));
        // Setting the text acts as typing the prefix. The tip list then fills on its own, hence
        // the wait below.
        box.setText("手机");
        ListView tips = bar.findViewById(R.id.search_lv_tips);
        assertTrue(waitFor(() -> tips.getAdapter().getCount() > 0));
        // The wait has already ruled out an empty list, so this loop always checks at least one
        // tip, and every tip must start with the prefix.
        for (int i = 0; i < tips.getAdapter().getCount(); i++) {
            assertTrue(text(tips.getAdapter().getView(i, null, tips), R.id.searchtip_name).startsWith("手机"));
        }
        bar.findViewById(R.id.search_button).performClick();

        // getNextStartedActivity takes the intent off the queue, so a second call would no longer
        // see it.
        Intent results = shadowOf(bar).getNextStartedActivity();
        assertEquals("手机", results.getStringExtra("searchword"));
        Activity list = start(SearchResultList.class, results.getExtras());
        GridView wall = list.findViewById(R.id.product_grid);
        // two products plus the adapter's blank last row of four cells
        assertTrue(waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 2 + 4));
        for (int i = 0; i < 2; i++) {
            assertTrue(text(wall.getAdapter().getView(i, null, wall), R.id.product_name).contains("手机"));
        }
    }

    @Test
    public void searchWithoutAMatchSaysSo() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("searchword", "zzzz");
        Activity list = start(SearchResultList.class, extras);
        View tip = list.findViewById(R.id.no_products_tip);
        // "zzzz" matches nothing, so the wall stays empty and the no-products tip must become
        // visible.
        assertTrue(waitFor(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals("抱歉，没有找到相关商品", text(tip, R.id.no_data_tv));
    }

    @Test
    public void hotWordKeyOpensItsResults() throws Exception {
        Activity bar = start(SearchBar.class, null);
        ViewGroup keys = bar.findViewById(R.id.hot_search_content_res);
        // the first two hot words go into the hint, the other four become keys
        assertTrue(waitFor(() -> keys.getChildCount() >= 4));
        TextView key = (TextView) keys.getChildAt(0);
        assertEquals("洗衣机", key.getText().toString());
        key.performClick();
        // The key's click queues the results intent with its own word.
        assertEquals("洗衣机", shadowOf(bar).getNextStartedActivity().getStringExtra("searchword"));
    }

    @Test
    public void emptyBoxSearchesTheHotWordTheHintNames() throws Exception {
        Activity bar = start(SearchBar.class, null);
        EditText box = bar.findViewById(R.id.edit_box);
        // the hint reads: 输入 “电视” 搜索 “手机”
        assertTrue(waitFor(() -> box.getHint() != null && box.getHint().toString().contains("手机")));
        // The box is still empty, so the search falls back to the hint's word, "手机", not to the
        // first one, "电视".
        bar.findViewById(R.id.search_button).performClick();
        assertEquals("手机", shadowOf(bar).getNextStartedActivity().getStringExtra("searchword"));
    }

    @Test
    public void emptyKeywordWithoutHotWordsIsRefused() throws Exception {
        // With the server stopped before start, no hot word ever loads, so the empty box has
        // nothing to fall back on.
        server.stop();
        Activity bar = start(SearchBar.class, null);
        bar.findViewById(R.id.search_button).performClick();
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        // Refusing means the toast and also no queued intent.
        assertNull(shadowOf(bar).getNextStartedActivity());
    }
}
