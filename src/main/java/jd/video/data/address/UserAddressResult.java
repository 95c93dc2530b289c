package jd.video.data.address;

import java.util.ArrayList;
import java.util.List;

import jd.video.data.CurrentOrderBean;

/**
 * Reply of the gateway function getAddressByPin: {success, addressList[...]}.
 */
public class UserAddressResult {
    private boolean success;
    private List<CurrentOrderBean.LastOderInfoBean.AddressBean> addressList;

    public boolean isSuccess() {
        return success;
    }

    /** never null: no address list means no address */
    public List<CurrentOrderBean.LastOderInfoBean.AddressBean> getAddressList() {
        // Gson leaves the field null when the reply has no addressList. The empty list made here
        // is then kept.
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    @Override
    public String toString() {
        // Prints the raw field, so it shows null if getAddressList was never called.
        return "UserAddressResult{success=" + success + ", addressList=" + addressList + "}";
    }
}
