/*
 * Holds one report event as a data string, a tag and an int type. The map setter stores the map in
 * the serialized string form produced by MapUtils.
 */
package com.weltetia.jdma.bean;

import com.weltetia.jdma.common.utils.MapUtils;

import java.util.HashMap;

public class ReportRecord {
    /**
     * Starts as an empty string, so getData returns non-null until a setter stores null.
     */
    private String data = "";
    private String tag;
    private int type;
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public void setData(HashMap<String, String> map) {
        this.data = MapUtils.serialize(map);
    }
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
}
