package jd.video.miaosha;

import java.util.List;

/**
 * Names and images of goods (GOODS_NAME_IMAGE_URL: {data:[{skuId, imagePath, name}]}), filled by
 * Gson.
 */
public class GoodsNameAndUrl {
    private List<GoodsNameAndUrl.data> data;

    /**
     * A raw List whose elements are GoodsNameAndUrl.data, so callers cast each one.
     */
    public List getDatalist() {
        return data;
    }

    public static class data {
        public String skuId;
        public String imagePath;
        public String name;
    }
}
