/*
 * Serializable data holder for a hot-search response: a QR-code server address and display flag,
 * long-connection host and port, and a list of hot words with their positions.
 */
package jd.video.search.searchbar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 热搜词model
 */

public class SearchHotwords implements Serializable {
    /**
     * 获得二维码的服务器
     */
    public String webUrl;
    /**
     * 二维码是否展示， “1”展示，“0”不展示
     */
    public int isSee;
    /**
     * 长连接服务器域名
     */
    public String socketDomain;
    /**
     * 长连接服务器端口号
     */
    public String socketPort;
    /**
     * 热搜词列表
     */
    public List<SearchHotword> data;

    /**
     * One hot word entry; as a non-static inner class, each instance is bound to an enclosing
     * SearchHotwords object.
     */
    public class SearchHotword implements Serializable {
        /**
         * 热搜词
         */
        public String hotword;
        /**
         * 热搜词位置
         */
        public int position;
    }
}
