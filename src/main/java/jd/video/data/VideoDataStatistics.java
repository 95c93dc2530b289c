/*
 * Playback record whose millisecond times SendStatisticInfo turns into whole seconds.
 */
package jd.video.data;

public class VideoDataStatistics {
    public int mVideoId;
    public long mStartTime;
    public long mEndTime;
    public int mDuration;
    public String mVideoName;
}
