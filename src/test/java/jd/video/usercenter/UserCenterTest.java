package jd.video.usercenter;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jd.tv.shopping.R;
import jd.video.shoppingcart.ShopTestSupport;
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
        waitFor(() -> views(centre.getWindow().getDecorView(), R.id.tv_userName).stream()
                .anyMatch(v -> "用户tv_alice".equals(((TextView) v).getText().toString())));
        waitFor(() -> views(centre.getWindow().getDecorView(), R.id.tv_userRank).stream()
                .anyMatch(v -> "50".equals(((TextView) v).getText().toString())));
    }
}
