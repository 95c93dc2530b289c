/*
 * Serializable holder for one video's display data: id, title, description, cover image URL,
 * marquee text, its product list and a list of ThirdVideo entries. Every field is private with a
 * getter and setter that store and return the value as given, with no validation or copying.
 */
package jd.video.data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 视频播放内容
 */

public class VideoPlay implements Serializable {

    /**--------------------------广告商品属性---------------------------**/

    /**
     * 滚动显示的广告标题
     */
    private String video_MarqueeText;
    /**
     * 页面介绍
     */
    private String video_desction;
    /**
     * 视频ID
     */
    private int video_id;
    /**
     * 视频封面图片URL
     */
    private String video_imgUrl;
    /**
     * 视频标题
     */
    private String video_title;
    /**
     * 商品数组
     */
    private List<ProductInfoArray>  productInfo;

    /**
     * Exposed like productInfo: the getter returns the stored list itself, so callers share the
     * same list object.
     */
    private List<ThirdVideo> third_video;

    public List<ProductInfoArray> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(List<ProductInfoArray> productInfo) {
        this.productInfo = productInfo;
    }

    public List<ThirdVideo> getThird_video() {
        return third_video;
    }

    public void setThird_video(List<ThirdVideo> third_video) {
        this.third_video = third_video;
    }

    public String getVideo_MarqueeText() {
        return video_MarqueeText;
    }

    /**
     * Sets the marquee text even though the parameter is named video_desction; the video_desction
     * field itself changes only through setVideo_desction.
     */
    public void setVideo_MarqueeText(String video_desction) {
        this.video_MarqueeText = video_desction;
    }

    public String getVideo_desction() {
        return video_desction;
    }

    public void setVideo_desction(String video_desction) {
        this.video_desction = video_desction;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_imgUrl() {
        return video_imgUrl;
    }

    public void setVideo_imgUrl(String video_imgUrl) {
        this.video_imgUrl = video_imgUrl;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }


}
