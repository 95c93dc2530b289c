package jd.video.home.model;

import java.util.List;

/**
 * Data of the video floor: up to four banner tabs and two recommendation images.
 */
public class BannerBean {
    /**
     * Both lists stay null unless the data sets them.
     */
    private List<BannerItemBean> list;
    private List<BannerItemBean> recommend;

    public List<BannerItemBean> getList() {
        return list;
    }

    public List<BannerItemBean> getRecommend() {
        return recommend;
    }
}
