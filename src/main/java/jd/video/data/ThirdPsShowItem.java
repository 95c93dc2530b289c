package jd.video.data;

import java.util.List;

/**
 * Tracking of a third-party carrier: its lines have the same form as the own tracking lines.
 */
public class ThirdPsShowItem {
    private List<TrackInfoItem> thirdPsShowInfoList;

    /**
     * Null when the reply has no such list.
     */
    public List<TrackInfoItem> getThirdPsShowInfoList() {
        return thirdPsShowInfoList;
    }
}
