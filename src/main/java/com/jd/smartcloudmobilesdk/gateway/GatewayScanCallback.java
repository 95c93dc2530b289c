/*
 * Scan results must be handled, while timer ticks are optional and ignored by default.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.util.List;

public abstract class GatewayScanCallback {
    protected abstract void onScanResult(List<GatewayScanDevice> deviceList);

    protected void onTimerTick(long millisInFuture, long millisUntilFinished) {
    }
}
