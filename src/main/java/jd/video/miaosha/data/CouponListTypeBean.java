/*
 * Holds one coupon-list type as an int image value and a text string, reachable as public fields
 * or through getters and setters.
 */
package jd.video.miaosha.data;

/**
 * 图片文字;
 */

public class CouponListTypeBean {

    public int typeImage;
    public String typeText;

    public int getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(int typeImage) {
        this.typeImage = typeImage;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }
}
