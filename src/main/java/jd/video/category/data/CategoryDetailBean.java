/*
 * Holds one page of category detail results. Each item has sales, comment, id and price strings,
 * plus a nested name and image block.
 */
package jd.video.category.data;

import java.util.ArrayList;

public class CategoryDetailBean {
    public ArrayList<CategoryItem> items;
    public class CategoryItem {
        public String sales;
        public String comments;
        public BaseInfo base_info;
        public String id;
        public String prices;
        /**
         * Non-null defaults: priceTag starts empty and both numeric prices start at zero.
         */
        public String priceTag = "";
        public double jDgoodPrice = 0;
        public double marketPrice = 0;
    }

    public class BaseInfo {
        public String imageUrl;
        public String name;
    }
}
