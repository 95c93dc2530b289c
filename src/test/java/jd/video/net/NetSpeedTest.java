package jd.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.video.liveplay.data.LivePlayList;
import jd.video.util.BasicVideoPlay;
import stub.server.StubServer;

/** The speed test times its download from the stand-in; a fast link makes the live stream default to HD. */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedTest {

    @Test
    public void measuredSpeedMakesHdTheDefaultStream() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before getInstance so that the speed download is fetched from this server.
        System.setProperty("hostRewrite", server.url());
        try {
            TestNetSpeed speed = TestNetSpeed.getInstance();
            // Polls for up to 100 × 50 ms, that is 5 s, until a speed has been measured.
            for (int i = 0; i < 100 && speed.get_Kps_speed() <= 0; i++) {
                Thread.sleep(50);
            }
            // bytes per second, and above 1000 after the division by 1000 of the bits per second
            assertTrue(String.valueOf(speed.get_Kps_speed()), speed.get_kps_speed() / 1000 > 1000);
            LivePlayList list = new Gson().fromJson("{\"data\":[{\"videolist\":[{\"third_video\":["
                    + "{\"definition\":20,\"url\":\"sd\"},{\"definition\":30,\"url\":\"hd\"}]}]}]}", LivePlayList.class);
            // Of definitions 20 and 30, the stream with 30 ("hd") is chosen.
            assertEquals("hd", new BasicVideoPlay().getVideoUrlWithThirdVideos(list.getPlayVideoThirdVideos(0)));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
