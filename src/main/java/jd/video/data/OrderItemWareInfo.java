package jd.video.data;

/**
 * One product of an order (orderWareInfos of OrderItemInfo), filled by Gson.
 */
public class OrderItemWareInfo {
    private String name;
    private String imgPath;
    private String productId;
    /**
     * num is text as the reply sends it; parse it before doing arithmetic.
     */
    private String num;

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getProductId() {
        return productId;
    }

    public String getNum() {
        return num;
    }
}
