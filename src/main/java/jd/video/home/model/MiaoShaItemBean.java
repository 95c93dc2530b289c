package jd.video.home.model;

/**
 * One flash-sale product of the home floor; action and data form its jump link.
 */
public class MiaoShaItemBean {
    private String imageUrl;
    private String title;
    private MiaoShaExtras extras;
    /**
     * Kept as two strings, like the action and data pair of JumpInfo.
     */
    private String action;
    private String data;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public MiaoShaExtras getExtras() {
        return extras;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
