/*
 * Builds request URLs from configured properties, with the manufacturer name as the from
 * parameter. Video items take an id that fills the format string, with pages of 31. Type items
 * always ask for page 1 with 60 entries.
 */
package jd.video.ui;

import com.jd.smart.commonlib.utils.PropertiesUtil;

public class VideoPlayListInterface {

    public static String getVideoPlayTypeItemsUrl (int id, int pg) {
        // VIDEO_ITEMS_URL must hold a format placeholder for the id. For example, id 5 and pg 2
        // give "<url>?pg=2&ps=31&from=<name>".
        String url = String.format(PropertiesUtil.getInstance().getProperty("VIDEO_ITEMS_URL"), id);
        String homeChannel = PropertiesUtil.getInstance().getManufacterName();
        url = url + "?pg=" + pg + "&ps=31&from=" + homeChannel;
        return url;
    }


    public static String getTypeItemsUrl (int type) {

        String homeChannel = PropertiesUtil.getInstance().getManufacterName();
        String url = PropertiesUtil.getInstance().getProperty("TYPE_ITEMS_URL") + "?pg=1&ps=60&type=" + type +"&from=" + homeChannel;
        return url;
    }
}
