/*
 * Wraps a VideoPlay list stored in the field video, though its accessors are named getData and
 * setData.
 */
package jd.video.data;

import java.io.Serializable;
import java.util.List;

public class VideoOneItem implements Serializable {
    /**
     * 单个视频详情信息
     */
    private List<VideoPlay> video;

    public List<VideoPlay> getData() {
        return video;
    }

    public void setData(List<VideoPlay> video) {
        this.video = video;
    }
}
