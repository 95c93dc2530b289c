/*
 * Builds VoiceService inside the test, asks its binder pool for binder 1, wraps that binder as
 * VoiceTextManager, and sends text whose answers come back through a VoiceTextCallBack. Each test
 * sets the hostRewrite system property before building the service: either the StubServer's url or
 * an address where sending fails. Answers arrive asynchronously, so every test sleeps and idles
 * the main looper in a loop bounded at 100 rounds of 50 ms, about five seconds, before asserting.
 * recording turns each callback into a "success text" or "fail text" string, so the asserts
 * compare plain strings.
 */
package jd.video.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import jd.video.aidl.VoiceService;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import jd.tv.shopping.R;
import jd.video.miaosha.SecondKillGoods;
import jd.video.search.searchresult.ProductWallBaseAdapter;
import jd.video.search.searchresult.SearchResultList;
import stub.server.StubServer;

/** Voice text sent through VoiceService's binder pool reaches the NLP stand-in and comes back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {

    @Test
    public void voiceTextIsUnderstoodAndReachesItsCallback() throws Exception {
        StubServer server = StubServer.start(0);
        // This is set before the service is built, so the service sees the stub server's url when
        // it sends.
        System.setProperty("hostRewrite", server.url());
        try {
            // onBind returns the pool binder, and queryBinder(1) selects the voice-text binder
            // from it; in one process, Stub.asInterface returns the local object, so calls run
            // directly rather than through a parcel.
            IBinder pool = Robolectric.buildService(VoiceService.class).create().get().onBind(new Intent());
            VoiceTextManager voice = VoiceTextManager.Stub.asInterface(
                    AidlBinderPoolInterface.Stub.asInterface(pool).queryBinder(1));
            List<String> answers = new ArrayList<>();
            VoiceTextCallBack callBack = recording(answers);
            voice.sendText("搜索音箱", callBack);
            voice.sendText("今天天气", callBack);
            // The loop stops at two answers or after 100 rounds; idle() runs callbacks posted to
            // the main looper. A timeout does not fail here; it shows in the asserts below.
            for (int i = 0; i < 100 && answers.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The message argument prints every answer that did arrive, so a failure shows what
            // came back instead.
            assertTrue(answers.toString(), answers.contains("success 搜索音箱"));
            // The server is up, yet this phrase is answered with fail, while the search phrase
            // succeeds.
            assertTrue(answers.toString(), answers.contains("fail 今天天气"));
            // the search goes to the visible screen as the voice broadcast, else opens its link
            ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
            // The search either opens its link as an activity or is broadcast to the visible
            // screen; both outcomes are accepted, and the branch depends on which one was
            // recorded.
            Intent opened = app.getNextStartedActivity();
            if (opened != null) {
                // The searchword in the link is the spoken phrase without its leading search word:
                // "搜索音箱" becomes "音箱".
                assertEquals("jd://tv.jump.activity?customtype=25&searchword=音箱", opened.getDataString());
            } else {
                List<Intent> sent = app.getBroadcastIntents();
                // Only the last broadcast is checked, since it is the one sent for this search.
                assertEquals("ACTION_SEARCH_FOR_PRODUCT", sent.get(sent.size() - 1).getStringExtra("action"));
            }
        } finally {
            // Runs even when an assert fails, so the server does not outlive the test.
            server.stop();
        }
    }

    @Test
    public void voiceTextThatCannotBeSentReachesTheFailCallback() throws Exception {
        // No StubServer is started here, because every send is meant to fail.
        System.setProperty("hostRewrite", "http://127.0.0.1:9");
        IBinder pool = Robolectric.buildService(VoiceService.class).create().get().onBind(new Intent());
        List<String> answers = new ArrayList<>();
        VoiceTextManager.Stub.asInterface(AidlBinderPoolInterface.Stub.asInterface(pool).queryBinder(1))
                .sendText("搜索音箱", recording(answers));
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // List.of makes this exact: one answer, fail, carrying the text that was sent.
        assertEquals(List.of("fail 搜索音箱"), answers);
    }

    @Test
    public void voiceBroadcastSelectsTheProductOnTheCurrentScreen() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("hostRewrite", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent search = new Intent(app, SearchResultList.class).putExtra("searchword", "手机");
            // The search result screen is opened first, so it is the current screen when the voice
            // command arrives.
            SearchResultList screen = Robolectric.buildActivity(SearchResultList.class, search).setup().get();
            GridView wall = screen.findViewById(R.id.product_grid);
            // Waits until the product wall holds at least two products, because index 1 is read
            // next; the null check covers the adapter not yet being set.
            for (int i = 0; i < 100 && (wall.getAdapter() == null || wall.getAdapter().getCount() < 2); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Index 1 is the second product of the first row; its sku is what the voice command
            // below must open.
            String second = ((ProductWallBaseAdapter) wall.getAdapter()).getSearchProduct(1).getSkuId();

            IBinder pool = Robolectric.buildService(VoiceService.class).create().get().onBind(new Intent());
            VoiceTextManager.Stub.asInterface(AidlBinderPoolInterface.Stub.asInterface(pool).queryBinder(1))
                    .sendText("第1行第2个", null);
            Intent opened = null;
            for (int i = 0; i < 100 && opened == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                // Polled on the screen's own shadow each round, because the activity starts only
                // after the command has been processed on the main looper.
                opened = shadowOf(screen).getNextStartedActivity();
            }
            assertEquals(SecondKillGoods.class.getName(), opened.getComponent().getClassName());
            // The opened detail carries the sku taken from index 1, which proves the row and
            // column were mapped onto the wall.
            assertEquals(second, opened.getStringExtra("skuid"));
        } finally {
            server.stop();
        }
    }

    /** A callback that writes each answer into the list as "success text" or "fail text". */
    private static VoiceTextCallBack recording(List<String> answers) {
        // A VoiceTextCallBack.Stub is a Binder, so it can be passed through the AIDL interface
        // like a remote callback.
        return new VoiceTextCallBack.Stub() {
            @Override
            public void success(String text) {
                answers.add("success " + text);
            }

            @Override
            public void fail(String text) {
                answers.add("fail " + text);
            }
        };
    }
}
