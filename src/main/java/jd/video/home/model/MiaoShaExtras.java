package jd.video.home.model;

/**
 * Sale figures of a flash-sale product as the server formats them.
 */
public class MiaoShaExtras {
    /**
     * All three stay strings as the server formats them; the tiles only add a prefix.
     */
    private String sellPercent;
    private String jdPrice;
    private String miaoShaPrice;

    public String getSellPercent() {
        return sellPercent;
    }

    public String getJdPrice() {
        return jdPrice;
    }

    public String getMiaoShaPrice() {
        return miaoShaPrice;
    }
}
