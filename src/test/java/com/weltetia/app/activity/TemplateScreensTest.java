/*
 * Drives the three template screens, FirstActivity, SecondActivity and MainActivity, under
 * Robolectric while a StubServer started by ShopTestSupport answers their requests. The test
 * object subscribes to the default EventBus and collects every EventMsg posted, so a screen's
 * network result can be checked once waitFor sees the list fill. setUp must run before any screen
 * is built, so that the server and the subscription already exist. tearDown unregisters before
 * stopping the server, so the list takes no event after the test has ended.
 */
package com.weltetia.app.activity;

import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.devkit.network.HttpError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.basecomponent.EventMsg;
import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/** The template screens of com.weltetia.app, started as the host starts them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemplateScreensTest {
    private StubServer server;
    /**
     * Every EventMsg posted while the test is registered, in the order they are posted; the checks
     * read only events.get(0), the first answer.
     */
    private final List<EventMsg<?>> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
        // Registering requires at least one @Subscribe method, which onEvent provides; without
        // one, EventBus throws here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ShopTestSupport.stop(server);
    }

    /**
     * There is no thread mode, so greenrobot calls this on the thread that posted; the parameter
     * type EventMsg<?> receives every EventMsg, whatever its payload.
     */
    @Subscribe
    public void onEvent(EventMsg<?> msg) {
        events.add(msg);
    }

    @Test
    public void firstScreenRequestsTheListThroughItsInteractorAndOpensTheSecond() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.main_activity_button).performClick();
        // Robolectric records activities started by the click; this pops the first one, and a null
        // here would throw at the next line instead of failing an assert.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        // the stand-in has no demo list: the interactor's request reaches it and comes back as an error event
        waitFor(() -> !events.isEmpty());
        // The request tag tells which sender made the request, so this proves the list request
        // went through the interactor rather than elsewhere.
        assertEquals("MainInteractor", events.get(0).getHttpRequest().getRequestTag());
        // The response is cast to HttpError because the server answers this path with 404, which
        // arrives as an error event and not as data.
        assertEquals("HTTP 404", ((HttpError) events.get(0).getHttpResponse()).getException().getMessage());
    }

    @Test
    public void secondScreenAddsItsFragmentOnceAndShowsItAgain() {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        second.findViewById(R.id.main_activity_button).performClick();
        second.findViewById(R.id.main_activity_button).performClick();
        // Runs the main looper's pending work, so both clicks' fragment transactions commit and
        // the view is attached before the children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup content = second.findViewById(R.id.main_content);
        // Two clicks but one child: the second click shows the fragment already added rather than
        // adding another.
        assertEquals(1, content.getChildCount());
        assertEquals("TestFragment", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void mainScreenStartsWithItsDemoButtons() {
        // setup() takes the screen through create, start and resume and makes it visible, so
        // isShown() can be true.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.button_login).isShown());
        assertTrue(main.findViewById(R.id.button_userinfo_not).isShown());
    }

    @Test
    public void mainScreenRequestButtonsDoNotCrash() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click fires its request; nothing waits for the answers, so the test proves only
        // that no click throws and that the screen stays open.
        for (int id : new int[] {R.id.button2, R.id.button2_1, R.id.button_login, R.id.button_userinfo, R.id.button_userinfo_not}) {
            main.findViewById(id).performClick();
        }
        assertFalse(main.isFinishing());
    }
}
