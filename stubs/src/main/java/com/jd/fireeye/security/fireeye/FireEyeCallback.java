// Stand-in for the FireEye SDK's report callback (outside SDK, not in any registry).
package com.jd.fireeye.security.fireeye;

public interface FireEyeCallback {
    void onSuccess();

    void onFail();
}
