/*
 * Carries one device's outcome to BindCallback.onSuccess. The bind status is 1 after a successful
 * device write, or the server's bind_status from the status query when that status is neither 0
 * nor -1.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;

public class BindResult implements Serializable{

    private int bindStatus;
    private String feedId;
    private String deviceMac;
    private String deviceName;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Two results are equal when their device MACs are equal, whatever their other fields. Any
     * object that is not a BindResult falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BindResult) {
            BindResult b = (BindResult) obj;
            return this.deviceMac.equals(b.deviceMac);
        }

        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "BindResult{" +
                "bindStatus=" + bindStatus +
                ", feedId='" + feedId + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
