/*
 * Gson fills every field except position, which has no getter and is public so the floor can set
 * it after parsing. The ids sku and activityId stay text and are not parsed here, and thirdVideos
 * is null when an entry lists no streams.
 */
package jd.video.home.model;

import java.util.List;

import jd.video.liveplay.data.LivePlayList;

/**
 * One banner entry: type 0 video, 2 product (sku), other promotion (activityId).
 */
public class BannerItemBean {
    private int type;
    private String imageUrl;
    private String title;
    private String subTitle;
    private String activityId;
    private String sku;
    private String videoDefalut;
    /**
     * The streams reuse the live-play vod type, nested inside LivePlayList.
     */
    private List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> thirdVideos;
    /** index of the tab showing this entry, set by the floor */
    public int position;

    public int getType() {
        return type;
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

    public String getActivityId() {
        return activityId;
    }

    public String getSku() {
        return sku;
    }

    public String getVideoDefalut() {
        return videoDefalut;
    }

    public List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> getThirdVideos() {
        return thirdVideos;
    }
}
