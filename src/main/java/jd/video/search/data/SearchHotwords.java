/*
 * Holds a list of hotwords, each with an int position, plus web URL, socket domain and port
 * strings and an int flag.
 */
package jd.video.search.data;

import java.util.List;

public class SearchHotwords {

    public List<SearchHotword> data;

    public String webUrl;
    public String socketDomain;
    public String socketPort;

    public int isSee;

    public class SearchHotword {

        public String hotword;
        public int position;

    }
}
