package jd.video.cache;

import android.content.Context;
import android.util.SparseArray;

/**
 * The old home screen's in-memory cache of video list pages, one entry per (type, page); the
 * screen decides by the entry's age whether to ask the server again.
 */
public class CacheManager {

    private static CacheManager instance;
    /**
     * The outer key is the type id, the inner key the page index.
     */
    private final SparseArray<SparseArray<CacheEntry>> entries = new SparseArray<>();

    private CacheManager() {
    }

    /**
     * context is not used. The cache lives only in process memory and is lost with the process.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** The cached page, or null when that page of that type was never stored. */
    public synchronized CacheEntry getEntry(int typeId, int pageIndex) {
        SparseArray<CacheEntry> pages = entries.get(typeId);
        return pages == null ? null : pages.get(pageIndex);
    }

    /**
     * Replaces any entry for the same page. A type's page map is made on its first put.
     */
    public synchronized void put(int typeId, int pageIndex, CacheEntry entry) {
        SparseArray<CacheEntry> pages = entries.get(typeId);
        if (pages == null) {
            pages = new SparseArray<>();
            entries.put(typeId, pages);
        }
        pages.put(pageIndex, entry);
    }
}
