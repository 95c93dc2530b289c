/*
 * Pairs the order's payment options with the SKUs shown for that order.
 */
package jd.video.settlement.model;

import java.util.List;

/**
 * 订单支付方式及下订单的商品
 */
public class PaymentInfoBean {
    public List<OrderPaymentItem> payMentType; //支付信息列表
    public List<OrderShowSkuItem> showSku; //订单商品
}
