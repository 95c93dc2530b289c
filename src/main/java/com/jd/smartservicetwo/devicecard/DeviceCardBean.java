/*
 * Holds the device-card category groups and shopping entries that DeviceCardAdapter displays.
 */
package com.jd.smartservicetwo.devicecard;

import java.io.Serializable;
import java.util.List;

public class DeviceCardBean implements Serializable {

    public List<CategoryCardBean> deviceCard;
    public List<ShoppingBean> shopping;
}
