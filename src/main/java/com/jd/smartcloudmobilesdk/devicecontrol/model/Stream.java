/*
 * Holds one data stream of a device: its id, name and current value, all kept as text, with
 * getters only.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

/**
 * 设备数据流 (an entry of result.streams)
 */
public class Stream implements Serializable {
    private String stream_id;
    private String stream_name;
    private String current_value;

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_name() {
        return stream_name;
    }

    public String getCurrent_value() {
        return current_value;
    }
}
