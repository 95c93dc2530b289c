/*
 * Process-wide holder for the most recently parsed video data: one type's item list, a single item
 * and the type list. Each setter replaces the stored reference, and each getter returns it, or
 * null before the first set.
 */
package jd.video.data;

/**
 * 获得解析的相关数据的对象
 */
public class DataPublic {

    private VideoItems oneTypeVideoItems;
    private VideoOneItem videoOneItem;
    private static DataPublic instance = null;
    private TypeItems videoTypeItems;

    public static DataPublic getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (null == instance) {
            synchronized (DataPublic.class) {
                if (null == instance)
                    instance = new DataPublic();
            }
        }
        return instance;
    }

    public VideoItems getOneTypeVideoItems() {
        return oneTypeVideoItems;
    }

    public void setOneTypeVideoItems(VideoItems data) {
        oneTypeVideoItems = data;
    }

    public VideoOneItem getVideoOneItem() {
        return videoOneItem;
    }

    public void setVideoPlayItem(VideoOneItem data) {
        videoOneItem = data;
    }

    public TypeItems getVideoTypeItems() {
        return videoTypeItems;
    }

    public void setVideoTypeItems(TypeItems videoTypeItems) {
        this.videoTypeItems = videoTypeItems;
    }

}
