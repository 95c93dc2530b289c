/*
 * Wrapper around a list of order entries, stored and returned as the same reference.
 */
package jd.video.data;

import java.util.List;

public class OrderItemList {
    private List<OrderItemInfo> orderListInfos;

    public List<OrderItemInfo> getOrderListInfos() {
        return orderListInfos;
    }

    public void setOrderListInfos(List<OrderItemInfo> orderItemList) {
        orderListInfos = orderItemList;
    }
 }
