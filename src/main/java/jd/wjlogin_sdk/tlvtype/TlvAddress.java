/*
 * Collects the address texts of one reply in the order they were added; getAddresses returns the
 * live list, duplicates and nulls included.
 */
package jd.wjlogin_sdk.tlvtype;

import java.util.ArrayList;
import java.util.List;

/** Reply TLV 15: addresses. */
public final class TlvAddress {
    private final List<String> addresses = new ArrayList<String>();

    public final void addAddress(String address) {
        addresses.add(address);
    }

    public final List<String> getAddresses() {
        return addresses;
    }
}
