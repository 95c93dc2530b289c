/*
 * Starts LinkJumpActivity with deep-link and explicit intents and checks the intent it forwards
 * to. open() builds the activity, requires it to be finishing, and returns its next started
 * intent, or null when it started none. Every intent forwarded from a link must carry from=out.
 */
package com.jd.tv.smart.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deep links jd://tv.jump.activity?customtype=N&amp;... open the screen of their type. */
@RunWith(RobolectricTestRunner.class)
public class LinkJumpActivityTest {

    /**
     * Each row holds the customtype, the class that must open, and a query suffix for the link,
     * followed by key=value extras the opened intent must hold. Row 6 shows a renamed key:
     * producttype=2 in the link is expected as the extra customtype=2.
     */
    private static final String[][] LINKS = {
            {"3", "jd.video.usercenter.UserCenterActivity", ""},
            {"4", "jd.video.miaosha.MiaoShaActivity", ""},
            {"6", "jd.video.miaosha.SecondKillGoods", "&skuid=100001&producttype=2", "skuid=100001", "customtype=2"},
            {"18", "jd.video.miaosha.FavoriteListActivity", ""},
            {"19", "jd.video.search.searchbar.SearchBar", ""},
            {"20", "jd.video.shoppingcart.activity.ShoppingActivity", ""},
            {"21", "jd.video.category.Category", ""},
            {"22", "jd.video.promotion.activity.PromotionModel", "&activityId=3001", "activityId=3001"},
            {"23", "jd.video.category.CategoryResultList", "&categoryid=9&skuid=5", "categoryid=9", "skuid=5"},
            {"24", "com.jd.smart.commonlib.activity.LoginActivity", ""},
            {"25", "jd.video.search.searchresult.SearchResultList", "&searchword=tv", "searchword=tv"},
            {"26", "jd.video.coupon.CouponCenterActivity", ""},
            {"27", "jd.video.usercenter.ordercenter.OrderInfoListActivity", ""},
            {"28", "com.jd.smartservicetwo.devicecard.DeviceCardActivity", ""},
            {"29", "com.jd.smartservicetwo.devicecard.DeviceCardActivity", "&puid=p1", "puid=p1"},
    };

    @Test
    public void eachCustomTypeOpensItsScreen() throws Exception {
        for (String[] link : LINKS) {
            Intent opened = open(new Intent("jd.tv.jump",
                    Uri.parse("jd://tv.jump.activity?customtype=" + link[0] + link[2])));
            assertEquals(link[0], link[1], opened.getComponent().getClassName());
            assertEquals(link[0], "out", opened.getStringExtra("from"));
            for (int i = 3; i < link.length; i++) {
                String[] extra = link[i].split("=");
                // String.valueOf lets an extra match whether it was put as a number or as a
                // string.
                assertEquals(link[0], extra[1], String.valueOf(opened.getExtras().get(extra[0])));
            }
        }
        // explicit launches: extras without a type go home, an unknown type opens nothing
        assertEquals("jd.video.home.HomeActivity",
                open(new Intent().putExtra("tab", "1")).getComponent().getClassName());
        assertNull(open(new Intent().putExtra("customtype", 99)));
        // A customtype that is not a number opens nothing either.
        assertNull(open(new Intent("jd.tv.jump", Uri.parse("jd://tv.jump.activity?customtype=x"))));
    }

    private static Intent open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(LinkJumpActivity.class, intent).setup().get();
        // The activity only forwards, so it must have finished itself by the end of setup.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
