/*
 * Process-wide holder: init stores the info, and toJson copies its five fields into a new JSON
 * object on each call.
 */
package com.weltetia.jdma.bean;

import android.content.Context;

import com.weltetia.jdma.minterface.MaInitCommonInfo;

import org.json.JSONObject;

/** The common fields every upload carries (site, app version, channel, device). */
public class CommonInfoManager {
    private static final CommonInfoManager INSTANCE = new CommonInfoManager();
    /**
     * volatile, so a toJson on another thread sees the latest init.
     */
    private volatile MaInitCommonInfo info;

    public static CommonInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MaInitCommonInfo info) {
        // The context is not kept, and a later init replaces the earlier info.
        this.info = info;
    }

    public JSONObject toJson() throws Exception {
        JSONObject o = new JSONObject();
        // Read once into a local, so a concurrent init cannot swap objects midway; before init the
        // result is an empty object.
        MaInitCommonInfo i = info;
        if (i != null) {
            // A null field is left out, because org.json's put removes the key when the value is
            // null.
            o.put("site_id", i.site_id).put("appv", i.appv).put("channel", i.channel)
                    .put("guid", i.guid).put("app_device", i.app_device);
        }
        return o;
    }
}
