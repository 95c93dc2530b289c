/*
 * Holds two result lists, TrackInfoItem entries and ThirdPsShowItem entries, with plain accessors
 * that store and return the lists exactly as given.
 */
package jd.video.data;

import java.util.List;

public class TrackInfoList {

    /**
     * 自营接口
     */
    private List<TrackInfoItem> ziyingShowResult;
    /**
     * 第三方接口
     */
    private List<ThirdPsShowItem> thirdPsShowResult;


    public List<TrackInfoItem> getZiyingShowResult() {
        return ziyingShowResult;
    }

    public void setZiyingShowResult(List<TrackInfoItem> ziyingShowResult) {
        this.ziyingShowResult = ziyingShowResult;
    }

    public List<ThirdPsShowItem> getThirdPsShowResult() {
        return thirdPsShowResult;
    }

    public void setThirdPsShowResult(List<ThirdPsShowItem> thirdPsShowResult) {
        this.thirdPsShowResult = thirdPsShowResult;
    }
}
