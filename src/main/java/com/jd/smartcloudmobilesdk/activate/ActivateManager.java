/*
 * Public entry point for device activation and binding. Each call is passed to the manager's one
 * ActivateBindImpl, so all calls on the same manager share its in-flight MAC list and its stored
 * callback.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.List;

public class ActivateManager {

    private ActivateBindImpl activateBind = new ActivateBindImpl();

    public void activateBindDevice(WiFiScanDevice device, BindCallback bindCallback){
        if (activateBind != null) {
            activateBind.activateBindDevice(device, bindCallback);
        }
    }

    /**
     * Batch calls are not forced, so devices that already have a feed id go to the bind-status
     * check first.
     */
    public void activateBindDevice(List<WiFiScanDevice> devices, BindCallback bindCallback){
        if (activateBind != null) {
            activateBind.activateBindDevice(false, devices, bindCallback);
        }
    }

    private void activateBindDeviceForce(List<WiFiScanDevice> devices, BindCallback bindCallback){
        if (activateBind != null) {
            activateBind.activateBindDevice(true, devices, bindCallback);
        }
    }

    /**
     * 检查javs状态
     */
    public static void checkJAVSStatus(String productUuid, String deviceId, ResponseCallback callback){
        // Static, so no manager instance is needed.
        ActivateBindImpl.checkJAVSStatus(productUuid,deviceId,callback);
    }
}
