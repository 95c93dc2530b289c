package jd.tv.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.tv.smart.JDApplication;

import jd.video.ui.SplashActivity;
import jd.video.view.ExitDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The program's start: application, launcher splash, home screen with the stand-in's floors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartTest {

    @Test
    public void appStartsThenSplashOpensHomeWithItsFloors() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JDApplication);
        assertNotNull(JDNetworkHelper.getGlobalJDRequestQueue());
        StubServer server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        try {
            Intent launch = RunApp.launcherIntent(RuntimeEnvironment.getApplication());
            Activity splash = Robolectric.buildActivity(activity(launch), launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertEquals("jd.video.home.HomeActivity", home.getComponent().getClassName());

            Activity screen = Robolectric.buildActivity(activity(home), home).setup().get();
            RecyclerView floors = screen.findViewById(R.id.home_floor_list);
            for (int i = 0; i < 100 && floors.getAdapter().getItemCount() < 5; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            }
            assertEquals(5, floors.getAdapter().getItemCount()); // top floor + the stand-in's four
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                floors.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                collect(floors, texts);
            }
            assertTrue(texts.toString(), texts.containsAll(List.of("限时秒杀", "品牌特卖", "家电节", "为你推荐", "平板电脑")));
            assertEquals(texts.toString(), 5, texts.stream().filter(t -> t.startsWith("已抢")).distinct().count());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNetworkSplashAsksToSetItUp() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent launch = RunApp.launcherIntent(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog instanceof ExitDialog);
        assertEquals("设置网络", ((TextView) dialog.findViewById(R.id.tv_settting)).getText().toString());
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
