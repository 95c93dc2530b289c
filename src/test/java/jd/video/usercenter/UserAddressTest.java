/*
 * Checks the address centre screen under Robolectric against the stub server, with the same user
 * signed in before each test. The first test adds an address by posting straight to the server,
 * sets it as default through D-pad keys on the screen, then confirms both the server's record and
 * the app's UserInfo cache after a forced reload. The second test checks that card widths survive
 * pause and resume and that clicking the last card leaves the default alone. Two helpers talk to
 * the server over plain HttpURLConnection: call sends the user's pin cookie and an optional JSON
 * body, and defaultAtStandIn reads back which address is marked default.
 */
package jd.video.usercenter;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jd.tv.shopping.R;
import jd.video.property.UserInfo;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** Address centre: the address chosen as default is what the stand-in and the cart's settle check then hold. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressTest {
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
    public void settingAnAddressAsDefaultIsWhatTheCartThenSees() throws Exception {
        // a second address for the user (the settlement gateway keeps it at the stand-in)
        String added = new JSONObject(call("/?functionId=saveConsigneeAddress", "{\"OrderStr\":{\"Name\":\"王五\","
                + "\"Mobile\":\"137****0003\",\"Where\":\"广州市天河区体育西路3号\",\"IdProvince\":19}}"))
                .getJSONObject("lastOderInfo").getJSONObject("address").optString("Id");
        // The new address's id comes from the save reply; before the screen acts, the server's
        // default is still 3001.
        assertEquals("3001", defaultAtStandIn());

        UserAddress screen = Robolectric.buildActivity(UserAddress.class).setup().get();
        // The saved address showing as a card proves the screen loaded a list that includes it.
        waitFor(() -> views(screen.getWindow().getDecorView(), R.id.user_center_name).stream()
                .anyMatch(v -> "王五".equals(((TextView) v).getText().toString())));
        // Focus moves one card right and the centre key selects it; the toast and the later id
        // check confirm that the focused card was the new address.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("设置默认地址成功", ShadowToast.getTextOfLatestToast());

        // The screen's change reaches the server asynchronously, hence the wait until the server's
        // default id matches.
        waitFor(() -> added.equals(defaultAtStandIn()));
        // Clearing the cached list forces getUserAddress to fetch again, so the default read next
        // comes from the server and not from memory.
        UserInfo.getInstance().maddressList = null;
        UserInfo.getInstance().getUserAddress(null);
        waitFor(() -> UserInfo.getInstance().getDefaultAddress() != null);
        assertEquals("王五", UserInfo.getInstance().getDefaultAddress().getName());
    }

    /** Resuming keeps the cards' sizes, and clicking a blank slot past the addresses leaves the default as it is. */
    @Test
    public void resumeKeepsCardSizesAndABlankSlotIsNoAddress() {
        ActivityController<UserAddress> controller = Robolectric.buildActivity(UserAddress.class).setup();
        ViewGroup cards = controller.get().findViewById(R.id.addrRelItem);
        // More than one child means the cards have been added after the asynchronous load.
        waitFor(() -> cards.getChildCount() > 1);
        int width = cards.getChildAt(0).getLayoutParams().width;
        controller.pause().resume();
        // The width read before pause must be unchanged after resume.
        assertEquals(width, cards.getChildAt(0).getLayoutParams().width);

        // The last child is the blank slot; after clicking it, the first card must still report
        // "true" as default.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        assertEquals("true", ((UserAddressItem) cards.getChildAt(0)).getDefaultAddress());
    }

    /** The id of the address the stand-in holds as the user's default. */
    private String defaultAtStandIn() {
        try {
            JSONArray list = new JSONObject(call("/tv/user_address?pin=tv_alice", null))
                    .getJSONObject("data").getJSONArray("addressVOList");
            for (int i = 0; i < list.length(); i++) {
                if ("true".equals(list.getJSONObject(i).getString("addressDefault"))) {
                    return list.getJSONObject(i).getString("id");
                }
            }
            // Returns null when no address in the list is marked default.
            return null;
        } catch (Exception e) {
            // Checked exceptions are wrapped so this helper can run inside a waitFor lambda.
            throw new IllegalStateException(e);
        }
    }

    private String call(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // The pin cookie tells the server which user is calling.
        http.setRequestProperty("Cookie", "pin=tv_alice");
        if (json != null) {
            // setDoOutput turns the request into a POST carrying the JSON body; without a body it
            // stays a GET.
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an HTTP error status, so a failing server call fails the test.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
