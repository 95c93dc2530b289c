/*
 * Wraps a list of VideoPlay entries under the field name data, serialisable together with the list
 * it holds.
 */
package jd.video.data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 返回视频
 */
public class VideoItems implements Serializable {
    private List<VideoPlay> data;

    public List<VideoPlay> getData() {
        return data;
    }

    public void setData(List<VideoPlay> data) {
        this.data = data;
    }
}
