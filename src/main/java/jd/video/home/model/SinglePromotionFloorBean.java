package jd.video.home.model;

import java.util.List;

import jd.video.promotion.model.PromotionItemBean;

/**
 * Data of the single promotion floor: up to eleven products and a "more" link (action, data).
 */
public class SinglePromotionFloorBean {
    private String title;
    /**
     * Items come from the promotion package's model and are drawn by PromotionProductView.
     */
    private List<PromotionItemBean> list;
    /**
     * action and data form the "more" link, like the pair in JumpInfo.
     */
    private String action;
    private String data;

    public String getTitle() {
        return title;
    }

    public List<PromotionItemBean> getList() {
        return list;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
