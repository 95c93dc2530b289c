/*
 * Holds a list of tips, each a keyword with a long count.
 */
package jd.video.search.data;

import java.util.List;

public class SearchTips {

    public List<SearchTip> data;

    public class SearchTip{
        public String keyword;
        public long qresult;
    }
}
