/*
 * Holds one device from the detail response, read reflectively, with fields named as the keys.
 * sub_devices nests full Result entries whose own device carries each sub-device's feed id and
 * status. Only the name and the status can be changed after loading.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * 设备信息 (result.device of getStreamsAndH5Info; status "0" online, "1" offline)
 */
public class ResultDevice implements Serializable {
    private String feed_id;
    private String device_id;
    private String device_name;
    private String status;
    private int main_sub_type;
    private List<Result> sub_devices;

    public String getFeed_id() {
        return feed_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMain_sub_type() {
        return main_sub_type;
    }

    public List<Result> getSub_devices() {
        return sub_devices;
    }
}
