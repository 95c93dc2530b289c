package jd.video.cache;

import jd.video.data.VideoItems;

/** One cached page of a type's video list and when it was stored (epoch ms). */
public class CacheEntry {
    private final int pageIndex;
    private final int total;
    private final VideoItems videoItems;
    private final long time;

    /**
     * Immutable. A refreshed page needs a new entry, stored again with CacheManager.put. time is
     * whatever the caller stamps.
     */
    public CacheEntry(int pageIndex, int total, VideoItems videoItems, long time) {
        this.pageIndex = pageIndex;
        this.total = total;
        this.videoItems = videoItems;
        this.time = time;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotal() {
        return total;
    }

    public VideoItems getVideoItems() {
        return videoItems;
    }

    public long getTime() {
        return time;
    }
}
