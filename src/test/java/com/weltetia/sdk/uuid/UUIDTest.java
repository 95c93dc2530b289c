package com.weltetia.sdk.uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The device-uuid chain: stable while its cache lives, new once the cache is cleared. */
@RunWith(RobolectricTestRunner.class)
public class UUIDTest {

    @Test
    public void sameIdUntilCacheCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first call creates and stores an id. The second must return the same one.
        String first = UUID.readDeviceUUIDBySync(app);
        assertNotNull(first);
        assertEquals(first, UUID.readDeviceUUIDBySync(app));

        // Clearing the app's data: the stored ids and the process's cache are gone.
        app.getSharedPreferences(PrefsStore.NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // The in-process singleton would otherwise still hold the old id after the preferences are
        // cleared.
        Field instance = MemoryCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        String after = UUID.readDeviceUUIDBySync(app);
        assertNotNull(after);
        // With both stores gone, a new id is made.
        assertNotEquals(first, after);
    }
}
