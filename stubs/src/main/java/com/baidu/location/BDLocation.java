// Stand-in for the Baidu location SDK (outside SDK with a native locator, not in any registry): a located result.
package com.baidu.location;

/**
 * There are no setters here, so every getter returns null or 0, unlike the Baidu SDK's BDLocation,
 * whose fields can be set.
 */
public class BDLocation {
    private int locType;
    private String country, province, city, district, cityCode;
    private double latitude, longitude;

    public BDLocation() {
    }

    public int getLocType() { return locType; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getCityCode() { return cityCode; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
