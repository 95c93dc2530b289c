/*
 * Opens ApplianceList with an activityId extra, using the server set up by BrowseScreenTest. The
 * test waits for the recommend text to reach full alpha, then finds section headers and product
 * tiles by type. It checks their texts, and that clicking a tile starts SecondKillGoods with that
 * tile's sku, name and index.
 */
package jd.video.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.BrowseScreenTest;
import jd.video.miaosha.SecondKillGoods;
import jd.video.shoppingcart.ShopTestSupport;

/** Appliance zone opened as its callers open it (extra activityId), over the stand-in's promotion. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceListTest extends BrowseScreenTest {

    /**
     * The id is resolved only inside the given header or tile, so the same id in other items does
     * not interfere.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStandInsAppliancesAndOpensTheChosenOne() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("activityId", 31); // the live screen's tile 31 (templateType 0)
        ApplianceList screen = start(ApplianceList.class, extras);
        TextView recommend = screen.findViewById(R.id.recommend_text);
        // Alpha reaching 1 is the sign that the content has arrived and been shown.
        assertTrue(waitFor(() -> recommend.getAlpha() == 1f));
        assertEquals("家电推荐", recommend.getText().toString());

        View content = screen.findViewById(R.id.content_res);
        List<ApplianceTypeText> headers = ShopTestSupport.views(content, ApplianceTypeText.class);
        assertEquals("电视专场", text(headers.get(0), R.id.type_text));
        assertEquals("手机数码", text(headers.get(2), R.id.type_text));
        List<ApplianceProductItem> tiles = ShopTestSupport.views(content, ApplianceProductItem.class);
        // Tiles are counted across every section of the content.
        assertEquals(36, tiles.size());
        assertEquals("滚筒洗衣机 10公斤", text(tiles.get(1), R.id.product_name));
        // The discount price fills in later than the name, so it gets its own wait.
        assertTrue(waitFor(() -> text(tiles.get(1), R.id.discount_price).equals("2199.0")));

        tiles.get(34).performClick();
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(SecondKillGoods.class.getName(), goods.getComponent().getClassName());
        assertEquals("100007", goods.getStringExtra("skuid"));
        assertEquals("手机 64G 蓝色", goods.getStringExtra("goodsname"));
        // sel_Index carries the tile's position in the list returned by views(), 34 here.
        assertEquals(34, goods.getIntExtra("sel_Index", -1));
    }
}
