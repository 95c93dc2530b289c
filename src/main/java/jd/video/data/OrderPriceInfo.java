/*
 * Holds an order's original price, current price and total fee as text; nothing here parses or
 * checks them, so their format is whatever the setter received.
 */
package jd.video.data;

public class OrderPriceInfo {
	private String primitivePrice;// 原价
	private String factPrice;// 现价
	private String orderTotalFee;// 合计费用

	public String getPrimitivePrice() {
		return primitivePrice;
	}

	public void setPrimitivePrice(String primitivePrice) {
		this.primitivePrice = primitivePrice;
	}
	
	public String getFactPrice() {
		return factPrice;
	}

	public void setFactPrice(String factPrice) {
		this.factPrice = factPrice;
	}

	public String getOrderTotalFee() {
		return orderTotalFee;
	}

	public void setOrderTotalFee(String orderTotalFee) {
		this.orderTotalFee = orderTotalFee;
	}

}
