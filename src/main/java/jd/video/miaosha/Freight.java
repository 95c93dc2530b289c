/*
 * Wraps a list of FreightItem entries, reachable through the public field or its getter and
 * setter.
 */
package jd.video.miaosha;

import java.util.List;

public class Freight {
    public List<FreightItem> freightItem;

    public List<FreightItem> getFreightItem() {
        return freightItem;
    }

    public void setFreightItem(List<FreightItem> freightItem) {
        this.freightItem = freightItem;
    }
}
