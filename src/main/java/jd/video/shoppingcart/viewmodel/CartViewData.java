/*
 * Holds the cart summary: the goods count as a string, an all-checked flag and three price totals.
 * The constructor starts them at "0", false and 0.0.
 */
package jd.video.shoppingcart.viewmodel;

public class CartViewData {
  private String goodsNum;
  private boolean allChecked;
  private double totalPrice;
  private double totalRePrice;
  private double totalPromotionPrice;

  public static final String IMAGE_DOMAIN = "http://img30.imgcdn.example/da/";

  public CartViewData() {
    this.goodsNum = "0";
    this.allChecked = false;
    this.totalPrice = 0.0D;
    this.totalRePrice = 0.0D;
    this.totalPromotionPrice = 0.0D;
  }
}
