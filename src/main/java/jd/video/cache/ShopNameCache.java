/*
 * Keeps ShopName objects in memory, keyed by vendor id, behind a single shared instance. Each
 * value is wrapped in a SoftReference, so the garbage collector may clear it and a later lookup
 * then misses. get reads the entry and, on a hit, stores it again under the same key. put and get
 * reject a null id with an exception, while remove ignores a null id.
 */
package jd.video.cache;

import android.util.LruCache;

import java.lang.ref.SoftReference;

public class ShopNameCache {
    private static ShopNameCache instance;
    public final LruCache<String, SoftReference<ShopName>> mMemoryCache;

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static ShopNameCache getInstace() {
        if (instance == null) {
            synchronized (ShopNameCache.class) {
                instance = new ShopNameCache();
            }
        }
        return instance;
    }

    private ShopNameCache() {
        // LruCache's default sizeOf counts each entry as 1, so this budget limits the number of
        // entries, not kilobytes. For a 256 MB heap that is 262144 / 8 = 32768 entries.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<>(cacheSize);
    }

    public ShopName get(String vendId) {
        // A non-null result needs both an entry and a soft referent the collector has not cleared
        // yet.
        ShopName shopName = getNameInfoFromMemory(vendId);

        if (shopName != null) {
            // Storing the hit again wraps it in a fresh SoftReference and marks the key as most
            // recently used.
            cacheGoodsInfoToMemory(vendId, shopName);
        }

        return shopName;
    }

    private ShopName getNameInfoFromMemory(String venderId) {
        ShopName shopName = null;
        SoftReference<ShopName> softRef = mMemoryCache.get(getCacheKey(venderId));
        if (softRef != null) {
            shopName = softRef.get();
        }
        return shopName;
    }

    private String getCacheKey(String venderId) {
        // A null id fails here, so get and put throw before the cache is touched.
        if (venderId == null) {
            throw new RuntimeException("null skuId passed in");
        }
        String cacheKey = venderId;
        return cacheKey;
    }

    private void cacheGoodsInfoToMemory(String vendId, ShopName shopName) {
        mMemoryCache.put(getCacheKey(vendId), new SoftReference<>(shopName));
    }

    public void put(String vendId, ShopName shopName) {
        cacheGoodsInfoToMemory(vendId, shopName);
    }

    public void remove(String vendId) {
        // Returns before getCacheKey, so a null id is ignored here instead of throwing.
        if (vendId == null) {
            return;
        }
        mMemoryCache.remove(getCacheKey(vendId));
    }
}
