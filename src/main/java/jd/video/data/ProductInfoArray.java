/*
 * Serializable record of one product entry: a count, a product time, a sku id and a vid. The sku
 * id is a long while the others are ints, and each is zero until set.
 */
package jd.video.data;

import java.io.Serializable;

public class ProductInfoArray implements Serializable {
    private int count;
    private int productTime;
    private long skuid;
    private int vid;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getProductTime() {
        return productTime;
    }

    public void setProductTime(int productTime) {
        this.productTime = productTime;
    }

    public long getSkuid() {
        return skuid;
    }

    public void setSkuid(long skuid) {
        this.skuid = skuid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
