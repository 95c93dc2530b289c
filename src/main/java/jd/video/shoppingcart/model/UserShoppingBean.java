/*
 * Public-field holder for three price totals as text and a selection flag.
 */
package jd.video.shoppingcart.model;

public class UserShoppingBean {
    public String reTotalPrice;
    public String totalPrice;
    public String promTotalPrice;
    public boolean isAllSelected;
}
