/*
 * Plain data holder for a list of activity entries, each carrying a coupon key, template type,
 * colours and image URL.
 */
package jd.video.liveplay.data;

import java.util.List;

public class ActivityDataList{
    public List<ActivityData> data=null;

    public class ActivityData {
        public int id;
        public String couponKey;
        public int templateType;//模板样式
        public String bgColor;//背景色
        public String focusColor;//聚焦色
        public String imgurl;//图片url
        public int customtype;
    }
}
