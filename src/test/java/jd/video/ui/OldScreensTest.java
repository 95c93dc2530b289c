package jd.video.ui;

import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.data.NetUpdateCallback;
import jd.video.shoppingcart.ShopTestSupport;
import jd.video.view.TitleView;
import stub.server.StubServer;

/** The older screens of jd.video.ui, started as the host starts them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
    }

    @After
    public void tearDown() {
        ShopTestSupport.stop(server);
    }

    @Test
    public void homePageReloadsItsTypesAfterTheNetworkWentDownAndListsTheVideosOfTheChosenType() throws Exception {
        ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class).setup();
        HomePage page = controller.get();
        Field callback = JDVideoApp.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((NetUpdateCallback) callback.get(JDVideoApp.getInstance())).onNetworkEvent(NetUpdateCallback.EVENT_NETWORK_DOWN, "");
        controller.pause().resume();

        waitFor(() -> page.typeViews != null && page.videoViews != null);
        List<String> types = new ArrayList<>();
        for (TypeItemView type : page.typeViews) {
            types.add(type.getTitleCh());
        }
        assertEquals(List.of("秒杀专区", "家电", "厨房", "运动"), types);

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitFor(() -> page.videoItems != null);
        assertEquals("家电", ((TitleView) page.findViewById(R.id.titleTextViewCh)).nowTitle);
        assertEquals("55英寸智能电视评测", page.videoItems.getData().get(0).getVideo_title());
        waitFor(() -> page.videoViews.size() == 3 + 1);
    }
}
