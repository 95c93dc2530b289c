/*
 * Calls ReceiverBroadCast.onReceive with the application as context and reads what it started from
 * the application's shadow. It checks the table from customtype to screen, the NEW_TASK flag, that
 * id is passed on as activityId for type 22, that goods type 6 stores ORDER_TYPE, and that an
 * empty intent starts nothing.
 */
package jd.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.video.util.SharedPreferencesUtil;

/** The outside broadcast's customtype extra opens the screen of that type in a new task. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverBroadCastTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void customTypeOpensItsScreen() {
        // Each row pairs a customtype code with the class name of the screen it must open.
        String[][] types = {
                {"0", "jd.video.appliance.ApplianceList"},
                {"3", "jd.video.usercenter.UserCenterActivity"},
                {"20", "jd.video.shoppingcart.activity.ShoppingActivity"},
                {"22", "jd.video.promotion.activity.PromotionModel"},
                {"99", "jd.video.liveplay.LivePlay"},
        };
        for (String[] type : types) {
            // id 3001 is attached to every row, but only type 22's use of it is checked, below.
            Intent opened = receive(new Intent().putExtra("customtype", Integer.parseInt(type[0])).putExtra("id", 3001));
            assertEquals(type[0], type[1], opened.getComponent().getClassName());
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
            // context such as this Application.
            assertTrue(type[0], (opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        assertEquals(3001, receive(new Intent().putExtra("customtype", 22).putExtra("id", 3001))
                .getIntExtra("activityId", 0));

        // goods: the order type is stored (unknown values as "0") and the detail screen opens
        Intent goods = receive(new Intent().putExtra("customtype", 6).putExtra("skuid", "100001").putExtra("ordertype", "1"));
        assertEquals("jd.video.miaosha.SecondKillGoods", goods.getComponent().getClassName());
        assertEquals("100001", goods.getStringExtra("skuid"));
        assertEquals("1", SharedPreferencesUtil.getString("ORDER_TYPE"));
        receive(new Intent().putExtra("customtype", 6).putExtra("skuid", "100001").putExtra("ordertype", "7"));
        assertEquals("0", SharedPreferencesUtil.getString("ORDER_TYPE"));

        // no extras at all: nothing opens
        new ReceiverBroadCast().onReceive(app, new Intent());
        // The earlier calls have already taken their intents from the shadow, so null here means
        // this call started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each call uses a new receiver, and getNextStartedActivity removes the intent it returns, so
     * each result belongs only to this call.
     */
    private Intent receive(Intent intent) {
        new ReceiverBroadCast().onReceive(app, intent);
        return shadowOf(app).getNextStartedActivity();
    }
}
