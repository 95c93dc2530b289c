/*
 * Gson model of the video type reply. Only data has a getter, so code and code_mess are filled but
 * never read through this class.
 */
package jd.video.data;

import java.util.List;

/**
 * The video type list (TYPE_ITEMS_URL): {code, code_mess, data[{id, title, imgurl}]}.
 */
public class TypeItems {
    private int code;
    private String code_mess;
    private List<TypeItem> data;

    /**
     * Null when the reply carries no data array.
     */
    public List<TypeItem> getData() {
        return data;
    }

    public static class TypeItem {
        private int id;
        /** "中文-English" */
        private String title;
        private String imgurl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
