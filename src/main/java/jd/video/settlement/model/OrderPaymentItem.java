package jd.video.settlement.model;

/**
 * 用户支付方式信息
 */

public class OrderPaymentItem {
    public int id; //支付方式Id
    public String paymentCode; //支付方式编号
    public String description;  //描述与介绍
    public String name; //支付方式名称 如货到付清，帐户等
    public boolean available; //是否可用
    public boolean selected; //默认选中
    public String icon; //图标
    /**
     * False means more than one payment item can be chosen at once.
     */
    public boolean radio;   //如果是多选，则为false
    public String selectDescription;
    public boolean lastSelected; //上次订单选用
}
