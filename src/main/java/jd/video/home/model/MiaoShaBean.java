package jd.video.home.model;

import java.util.List;

/**
 * Data of the flash-sale floor: currentTime is the server time (ms) the data was made at,
 * timeRemain the seconds left (negative: seconds until the sale starts).
 */
public class MiaoShaBean {
    private String title;
    private List<MiaoShaItemBean> items;
    /**
     * In milliseconds, while timeRemain is in seconds; convert one before comparing them.
     */
    private long currentTime;
    /**
     * Example: 600 means ten minutes are left, and -600 means the sale starts in ten minutes.
     */
    private long timeRemain;
    private String displayTime;

    public String getTitle() {
        return title;
    }

    public List<MiaoShaItemBean> getItems() {
        return items;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getTimeRemain() {
        return timeRemain;
    }

    public String getDisplayTime() {
        return displayTime;
    }
}
