package stub.jdlink;

import com.jd.smart.jdlink.JDLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the stand-in for the native library libJDLinklib: binds JDLink's native methods to the
 * stand-in engine JDLinkEngine (the JVM has no libJDLinklib). Registered for every Robolectric run
 * (shadows= in src/test/resources/robolectric.properties), so the start and every test have it.
 */
@Implements(JDLink.class)
public class ShadowJDLink {

    @Implementation
    protected String joylink2_cmd_exec(String input) {
        return JDLinkEngine.cmdExec(input);
    }

    @Implementation
    protected String joylink2_get_version() {
        return JDLinkEngine.version();
    }

    @Implementation
    protected int joylink2_onestep_config(byte[] packet, int length) {
        return JDLinkEngine.oneStepConfig(packet, length);
    }
}
