/*
 * Builds the older user-centre screens one at a time for tv_alice, signed in at a StubServer
 * during setUp. It checks the texts they show. The help screen reads string arrays from resources
 * and only needs the main looper run once; the others load from the server. showsText polls every
 * TextView in the window until one contains the text.
 */
package jd.video.ui.usercenter;

import static jd.video.shoppingcart.ShopTestSupport.views;
import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jd.video.basecomponent.R;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** The older user-centre screens, started as the host starts them, signed in at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldUserCentreTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
        // Every screen here needs a signed-in user, so setUp signs in before any test.
        ShopTestSupport.signIn(server, "tv_alice");
    }

    @After
    public void tearDown() {
        ShopTestSupport.stop(server);
    }

    @Test
    public void helpScreenListsEveryQuestionWithItsAnswer() {
        UserAnswer screen = Robolectric.buildActivity(UserAnswer.class).setup().get();
        // The help content comes from resources, so running the main looper once is enough to set
        // the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.user_answer_list);
        String[] titles = screen.getResources().getStringArray(R.array.question_title);
        String[] answers = screen.getResources().getStringArray(R.array.question_content);
        // One row per entry of question_title.
        assertEquals(titles.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The sequence number counts from 1, so position 1 shows "2".
        assertEquals("2", ((TextView) row.findViewById(R.id.user_question_seq)).getText().toString());
        assertEquals(titles[1], ((TextView) row.findViewById(R.id.user_question_title)).getText().toString());
        assertEquals(answers[1], ((TextView) row.findViewById(R.id.user_answer_content)).getText().toString());
    }

    @Test
    public void userCentreShowsTheSignedInUsersName() {
        showsText(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), "用户tv_alice");
    }

    @Test
    public void couponListCountsTheUsersCouponsPerState() {
        CouponListActivity screen = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        // Each state label carries its count in brackets: 2 usable, 1 expired.
        showsText(screen, "可使用(2)");
        showsText(screen, "已过期(1)");
    }

    @Test
    public void addressScreenShowsTheUsersAddress() {
        UserAddress screen = Robolectric.buildActivity(UserAddress.class).setup().get();
        showsText(screen, "张三");
        // The phone number is shown masked.
        showsText(screen, "138****0001");
    }

    @Test
    public void selectedAddressCardKeepsItsSizeWhenTheScreenResumes() {
        ActivityController<UserAddress> controller = Robolectric.buildActivity(UserAddress.class).setup();
        showsText(controller.get(), "张三");
        View card = ((ViewGroup) controller.get().findViewById(R.id.addrRelItem)).getChildAt(0);
        // The first card's width is recorded before pausing, to compare after resume.
        int width = card.getLayoutParams().width;
        controller.pause().resume();
        // Resuming must leave the selected card at the same width.
        assertEquals(width, card.getLayoutParams().width);
    }

    @Test
    public void orderListShowsTheUsersOrders() {
        showsText(Robolectric.buildActivity(OrderInfoListActivity.class).setup().get(), "70000001");
    }

    /** Waits until a text view of the screen shows a text containing the given one. */
    private static void showsText(Activity screen, String text) {
        // Matches with contains, so longer labels such as "可使用(2)" inside other text also count.
        waitFor(() -> views(screen.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> view.getText().toString().contains(text)));
    }
}
