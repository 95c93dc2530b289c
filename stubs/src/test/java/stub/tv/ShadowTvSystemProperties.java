package stub.tv;

import android.os.SystemProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Map;

/**
 * Stand-in for the TV's firmware: the system properties ro.jd.product.* that the TV carries and
 * Robolectric's device does not (BuildPropertiesUtil reads them; the cloud SDK, the device card
 * dialog's detail row and the TV's sign-in binding need them). Every other property is
 * Robolectric's. Registered for every Robolectric run (shadows= in
 * src/test/resources/robolectric.properties), so the program's start has them.
 */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class ShadowTvSystemProperties extends ShadowSystemProperties {

    /**
     * These are fixed values, so every run sees the same uuid, model and board.
     */
    static final Map<String, String> TV = Map.of(
            "ro.jd.product.uuid", "TVA001",
            "ro.jd.product.aiappkey", "5f2ca1eaf4ad4506",
            "ro.jd.product.model", "TV-55A1",
            "ro.jd.product.board", "tv_board_55");

    @Implementation
    protected static String native_get(String key, String def) {
        return TV.containsKey(key) ? TV.get(key) : ShadowSystemProperties.native_get(key, def);
    }
}
