/*
 * Builds the user-centre screen for the signed-in user, checks its user tile, and logs out through
 * it. Both tests search the whole decor view for text by id, because several views can share an
 * id. The logout test clicks the tile with id 0 and confirms with the dialog's cancelBtn. It then
 * expects the unknown-user text, a signed-out login helper and a started LoginActivity.
 */
package jd.video.usercenter;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import jd.tv.shopping.R;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.ui.CustomPersonalItem;
import stub.server.StubServer;

/** The user-centre home screen shows the signed-in user's data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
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
    public void userTileShowsTheSignedInUsersNameAndLevel() {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Name and rank are awaited separately because either may be bound later than the other;
        // any matching view under the decor view counts.
        waitFor(() -> views(centre.getWindow().getDecorView(), R.id.tv_userName).stream()
                .anyMatch(v -> "用户tv_alice".equals(((TextView) v).getText().toString())));
        waitFor(() -> views(centre.getWindow().getDecorView(), R.id.tv_userRank).stream()
                .anyMatch(v -> "50".equals(((TextView) v).getText().toString())));
    }

    @Test
    public void logoutFromTheUserTileReturnsToTheNotLoggedInState() {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        View root = centre.getWindow().getDecorView();
        waitFor(() -> views(root, R.id.tv_userName).stream()
                .anyMatch(v -> "用户tv_alice".equals(((TextView) v).getText().toString())));
        // the user tile (id 0) asks to confirm; its second button "注销" logs out
        views(root, CustomPersonalItem.class).stream().filter(v -> v.getId() == 0).findFirst().get().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("注销", ((TextView) confirm.findViewById(R.id.cancelBtn)).getText().toString());
        confirm.findViewById(R.id.cancelBtn).performClick();

        // Both the tile text and the helper's login state are awaited, since the sign-out can
        // complete on a later pass of the looper.
        waitFor(() -> views(root, R.id.tv_userName).stream()
                .anyMatch(v -> "未知用户".equals(((TextView) v).getText().toString())));
        waitFor(() -> !UserUtil.getWJLoginHelper().hasLogin());
        // getNextStartedActivity returns the intent the screen started after logout, which must
        // target LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
