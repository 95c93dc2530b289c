package jd.video.home.model;

/**
 * One brand promotion of the promotions floor; a click opens the promotion activityId.
 */
public class PromotionBean {
    /**
     * An int here, while BannerItemBean holds activityId as a String.
     */
    private int activityId;
    private String imageUrl;
    private String title;
    private String subTitle;

    public int getActivityId() {
        return activityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
