package stub.jdlink;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the stand-in for the native library libJDLinklib: skips System.loadLibrary("JDLinklib")
 * in JDSmartConfig's static block; its natives are shadowed by ShadowJDLink. Registered for every
 * Robolectric run (shadows= in src/test/resources/robolectric.properties).
 */
@Implements(JDSmartConfig.class)
public class ShadowJDSmartConfig {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
