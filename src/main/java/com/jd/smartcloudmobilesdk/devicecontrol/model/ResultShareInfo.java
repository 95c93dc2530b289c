/*
 * Holds who shared the device and the share type, read from the response; both are kept as text.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

/**
 * 设备分享信息 (result.shared_info)
 */
public class ResultShareInfo implements Serializable {
    private String share_from;
    private String share_type;

    public String getShare_from() {
        return share_from;
    }

    public String getShare_type() {
        return share_type;
    }
}
