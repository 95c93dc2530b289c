/*
 * Callback interface whose single method receives a list of VideoPlay entries.
 */
package jd.video.ui;

import java.util.List;

import jd.video.data.VideoPlay;

public interface ShadowCallBack {
    void initView(List<VideoPlay> list);
}
