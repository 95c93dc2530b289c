/*
 * Holds the URL of the device's control page, read from the response.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

/**
 * 设备控制页面 (result.h5)
 */
public class ResultH5 implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
