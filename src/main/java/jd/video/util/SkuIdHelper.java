/*
 * Single getter that hands out a sku id string from any implementer.
 */
package jd.video.util;

public interface SkuIdHelper {
    String getSkuId();
}
