/*
 * Holds a list of address items, read and replaced through getData and setData.
 */
package jd.video.data;

import java.util.List;

public class AddressList {
    private List<AddressItem> addressVOList;

    public List<AddressItem> getData() {
        return addressVOList;
    }

    public void setData(List<AddressItem> data) {
        addressVOList = data;
    }

}
