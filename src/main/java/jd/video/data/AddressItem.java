/*
 * Gson fills this address entry from the reply. It has only getters and no setters, so nothing
 * here changes the values after parsing.
 */
package jd.video.data;

/**
 * One user address of the address list (USER_ADDRESS_URL data.addressVOList), filled by Gson.
 */
public class AddressItem {
    private String id;
    private String name;
    private String mobile;
    private String fullAddress;
    /** "true" or "false" */
    private String addressDefault;
    /**
     * The province, city and town ids are kept as text; each is null when the entry lacks it.
     */
    private String provinceId;
    private String cityId;
    private String townId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    /**
     * The flag is text, so callers must compare it with "true" or "false" rather than test a
     * boolean; it is null if the key is missing.
     */
    public String getAddressDefault() {
        return addressDefault;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getTownId() {
        return townId;
    }
}
