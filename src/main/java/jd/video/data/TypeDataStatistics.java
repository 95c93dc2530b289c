/*
 * Click-count record for one item, with one PageListInfo per page; created and serialised by
 * SendStatisticInfo.
 */
package jd.video.data;

import java.util.List;

public class TypeDataStatistics {
    public int mItemType;
    public String mItemName;
    public int mItemClickCount;
    public List<PageListInfo> mPageListInfo;

    public class PageListInfo {
        public int mPageNum;
        public int mPageClickCount;
    }

}
