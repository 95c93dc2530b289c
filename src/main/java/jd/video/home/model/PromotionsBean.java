/*
 * Gson model with only getters: a floor title and its promotions list, which is null when absent.
 */
package jd.video.home.model;

import java.util.List;

/**
 * Data of the three-brand promotions floor.
 */
public class PromotionsBean {
    private String title;
    private List<PromotionBean> list;

    public String getTitle() {
        return title;
    }

    public List<PromotionBean> getList() {
        return list;
    }
}
