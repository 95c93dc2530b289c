/*
 * Puts a connected Wi-Fi network into Robolectric's shadow WifiManager and ConnectivityManager,
 * sends CONNECTIVITY_ACTION broadcasts, and checks what NetStateObserver passes to an attached
 * subscriber and what BssidFetcher stores. Subscriber delivery happens on the main looper, so each
 * broadcast is followed by idle(). The BSSID hash is polled instead, because it may appear only
 * after the broadcast has been handled. The second broadcast relies on the subscriber from the
 * first half still being attached, which is why the event count goes from one to two.
 */
package jd.video.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.jd.lib.devkit.network.utils.Md5Encrypt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The connectivity broadcast reaches NetStateObserver's subscribers; BssidFetcher keeps the Wi-Fi BSSID's MD5. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void wifiBroadcastReachesObserversAndBssidIsHashed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("4c:05:5b:39:e3:30");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, type, subtype, availability and state; together they
        // make an available Wi-Fi network the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<NetStateChangedEvent> events = new ArrayList<>();
        // The subscriber appends every NetStateChangedEvent to the list, so the list's size counts
        // the broadcasts that reached it.
        NetStateObserver.getInstance().attach(events::add);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event, so a single broadcast reaches the subscriber only once.
        assertEquals(1, events.size());
        assertTrue(events.get(0).isNetworkAvailable() && events.get(0).isWifi());
        // segments lose a leading zero before hashing
        String expected = Md5Encrypt.md5("4c:5:5b:39:e3:30");
        // Worked case: only "05" loses its zero and becomes "5", while "30" keeps its zero because
        // that zero is not leading. The loop polls up to 100 times at 20 ms.
        for (int i = 0; i < 100 && !expected.equals(BssidFetcher.getInstance().getBssid()); i++) {
            Thread.sleep(20);
        }
        // Repeated after the loop, so a timeout fails here with both values shown.
        assertEquals(expected, BssidFetcher.getInstance().getBssid());

        // no active network: subscribers learn that the network is gone
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The second event is added to the first, which proves the subscriber from above is still
        // attached.
        assertEquals(2, events.size());
        assertFalse(events.get(1).isNetworkAvailable());
    }
}
