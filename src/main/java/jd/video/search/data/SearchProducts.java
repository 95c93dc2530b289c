/*
 * Holds a list, under the field Paragraph, of products: id and comment-count strings, a nested
 * name-and-image-URL object, and two prices that default to 0.0.
 */
package jd.video.search.data;

import java.util.List;

public class SearchProducts {

    public List<SearchProduct> Paragraph;

    public static class SearchProduct {
        public String wareid;
        public String good;
        public WareName Content;
        public double JDgoodPrice = 0.0;
        public double marketPrice = 0.0;
        public String commentcount;

        public static class WareName {
            public String warename;
            public String imageurl;
        }
    }
}
