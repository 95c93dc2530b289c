// Stand-in for the upgrade SDK facade's version-check callback (outside SDK, not in any registry).
package com.weltetia.sdk.jdupgrade;

public interface VersionInfoCallback {
    void onStart();

    void onSuccess(VersionInfo info);

    void onError();
}
