// Stand-in for the Baidu location SDK (outside SDK with a native locator, not in any registry): the options BaseService builds.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode mode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean needAddress;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
}
