/*
 * Picks one playback URL from a list of third-party video streams. getVideoUrlWithThirdVideos
 * keeps only streams whose definition code is in mVideoFilter and copies them into the parallel
 * arrays mStreamDefinition and mStreamUrl. setDefaultStream then chooses an index into those
 * arrays from the measured network speed. The arrays and mCurrentDefaultVideo are overwritten on
 * each call, so the instance holds only the last list.
 */
package jd.video.util;

import java.util.List;

import jd.video.liveplay.data.LivePlayList;
import jd.video.log.VLog;
import jd.video.net.TestNetSpeed;

public class BasicVideoPlay {
    private final String TAG = BasicVideoPlay.class.getSimpleName();
    private int[] mStreamDefinition;
    private String[] mStreamUrl;
    private int mCurrentDefaultVideo = 0;//当前缺省清晰度对应在清晰度列表中的下标

    private class VIDEO_FORMAT {
        public static final int VIDEO_FORMAT_SOURCE = 0;
        public static final int VIDEO_FORMAT_HD_MP4 = 30;
        public static final int VIDEO_FORMAT_SD_MP4 = 20;
        public static final int VIDEO_FORMAT_MOBILE_MP4 = 10;
        public static final int VIDEO_FORMAT_HD_FLV = 130;
        public static final int VIDEO_FORMAT_SD_FLV = 120;
        public static final int VIDEO_FORMAT_MOBILE_FLV = 110;
    }

    //过滤清晰度
    private final int[] mVideoFilter = {
        VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4,
        VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4,
        VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV,
        VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV,
        VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_MP4,
        VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_FLV,
        VIDEO_FORMAT.VIDEO_FORMAT_SOURCE};

    //根据网络速度获取缺省的清晰度
    private void setDefaultStream(int size) {
        // Index 0 is the fallback when no rule definition is present; for example, a list holding
        // only source and mobile streams yields its first entry.
        mCurrentDefaultVideo = 0;
        int[] rule = new int[4];
        // The speed from the shared TestNetSpeed instance is divided by 1000; above 1000 the HD
        // variants are tried first, otherwise the SD variants.
        double currentSpeed = TestNetSpeed.getInstance().get_kps_speed()/1000.0;
        if (currentSpeed>1000) {
            rule[0] = VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4;
            rule[1] = VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4;
            rule[2] = VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV;
            rule[3] = VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV;
        } else {
            rule[0] = VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4;
            rule[1] = VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4;
            rule[2] = VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV;
            rule[3] = VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV;
        }
        // Rules are tried in order, and the first stream matching the earliest rule wins. With a
        // fast speed and definitions [20, 30], rule 30 matches at j = 1, so index 1 is chosen even
        // though 20 comes first in the list.
        for (int i = 0; i < rule.length; i++) {
            for (int j = 0; j < size; j++) {
                if (mStreamDefinition[j] == rule[i]) {
                    mCurrentDefaultVideo = j;
                    return;
                }
            }
        }
    }

    /**
     * Checks membership only, so the order of mVideoFilter does not affect the result.
     */
    private boolean isInVideoFilter(int definition) {
        for (int i = 0; i < mVideoFilter.length; i++) {
            if (definition == mVideoFilter[i]) {
                return true;
            }
        }
        return false;
    }

    public String getVideoUrlWithThirdVideos(List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> third_videos) {
        if (third_videos == null) {
            VLog.e(TAG, "getVideoUrlWithThirdVideos: no invalid third_video");
            return null;
        }
        // Uses two passes: the first counts matching streams so both arrays are sized exactly, and
        // the second fills them in list order.
        int definitionCount = 0;
        for (int i = 0; i < third_videos.size(); i++) {
            if (isInVideoFilter(third_videos.get(i).definition)) {
                definitionCount++;
            }
        }
        mStreamDefinition = new int[definitionCount];
        mStreamUrl = new String[definitionCount];

        int j = 0;
        for (int i = 0; i < third_videos.size(); i++) {
            if (isInVideoFilter(third_videos.get(i).definition)) {
                mStreamDefinition[j] = third_videos.get(i).definition;
                mStreamUrl[j] = third_videos.get(i).url;
                j++;
            }
        }
        setDefaultStream(definitionCount);

        // 确保默认清晰度可用
        if (mCurrentDefaultVideo < 0 || mStreamUrl.length <= mCurrentDefaultVideo)	{
            return null;
        }
        return mStreamUrl[mCurrentDefaultVideo];
    }
}
