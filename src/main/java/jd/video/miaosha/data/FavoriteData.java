package jd.video.miaosha.data;

import java.util.ArrayList;

/**
 * The user's followed goods (FAVORITE_LIST_URL data.data), filled by Gson. Names, images and
 * prices are looked up afterwards and stored in the entries.
 */
public class FavoriteData {
    /**
     * Stays null when the reply has no list, because Gson leaves absent fields unset.
     */
    public ArrayList<FavoriteData.list> list;

    public ArrayList<FavoriteData.list> getList() {
        return list;
    }

    /**
     * One followed product; jdPrice and markPrice are 0 until looked up, -1 when there is none.
     */
    public static class list {
        public String productId;
        public String productName;
        public String productImageUrl;
        public double jdPrice;
        public double markPrice;
    }
}
