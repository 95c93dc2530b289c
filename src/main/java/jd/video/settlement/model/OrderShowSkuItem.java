/*
 * Carries one ordered SKU for display and returns its numeric id as text, so 42 becomes "42".
 */
package jd.video.settlement.model;

import jd.video.util.SkuIdHelper;

public class OrderShowSkuItem implements SkuIdHelper {
    public long skuId;
    public String skuImgUrl;
    public int skuNum;
    public String skuName;

    @Override public String getSkuId() {
        return ""+skuId;
    }
}
