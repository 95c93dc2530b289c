package jd.video.util;

import java.util.List;

import jd.video.liveplay.data.LivePlayList;

/**
 * The old live screen's name for BasicVideoPlay: resolve() picks the play URL of the best
 * definition among a programme's third-party videos (null when none fits).
 */
public class LiveUrlResolver extends BasicVideoPlay {

    /**
     * Returns whatever getVideoUrlWithThirdVideos gives, including its null when no definition
     * fits.
     */
    public String resolve(List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> thirdVideos) {
        return getVideoUrlWithThirdVideos(thirdVideos);
    }
}
