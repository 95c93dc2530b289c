// Stand-in for the upgrade SDK facade's raw upgrade-info callback (outside SDK, not in any
// registry): gets the server's answer as it came.
package com.weltetia.sdk.jdupgrade;

public interface JDMallUpgradeInfoCallBack {
    void onSuccess(String json);

    void onError();
}
