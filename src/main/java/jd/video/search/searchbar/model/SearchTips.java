/*
 * Serializable data holder for search suggestions: a response code and message plus a list of
 * keyword entries.
 */
package jd.video.search.searchbar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索提示词
 */

public class SearchTips implements Serializable {
    private int code;
    private String code_mess;
    public List<SearchTip> data;

    /**
     * One suggestion, pairing a keyword with its result count.
     */
    public class SearchTip implements Serializable {
        /**
         * 查询的关键字
         */
        public String keyword;
        /**
         * 搜索结果数目
         */
        public long qresult;
    }
}
