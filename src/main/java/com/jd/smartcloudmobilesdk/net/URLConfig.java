/*
 * Maps a platform flag and an environment index to the server base URL used by URLConstant.
 */
package com.jd.smartcloudmobilesdk.net;

class URLConfig {
    private final static String URL_INNER_ONLINE = "https://gw.iothub.example";
    private final static String URL_INNER_107 = "http://192.168.193.107:8188";
    private final static String URL_INNER_BOX = "https://sbappgw.iothub.example";
    private final static String URL_INNER_YFT = "https://yfgw.iothub.example";

    private final static String URL_OUTER_ONLINE = "https://open.iothub.example";
    private final static String URL_OUTER_107 = "http://192.168.193.107:8088";
    private final static String URL_OUTER_BOX = "https://opentest.iothub.example";
    private final static String URL_OUTER_YFT = "https://openyft.iothub.example";

    static String getUrl(boolean isInnerPlatform, int serverAddress) {
        // Same string as URL_INNER_ONLINE, so it is what the default case returns for the inner
        // platform.
        String url = "https://gw.iothub.example";
        // Indexes 0 to 3 select an inner/outer pair, e.g. getUrl(false, 1) returns URL_OUTER_BOX;
        // any other index falls back to online, so getUrl(false, 9) gives URL_OUTER_ONLINE and
        // getUrl(true, 9) keeps the initial value.
        switch (serverAddress) {
            case 0:
                url = isInnerPlatform ? URL_INNER_ONLINE : URL_OUTER_ONLINE;
                break;
            case 3:
                url = isInnerPlatform ? URL_INNER_107 : URL_OUTER_107;
                break;
            case 2:
                url = isInnerPlatform ? URL_INNER_YFT : URL_OUTER_YFT;
                break;
            case 1:
                url = isInnerPlatform ? URL_INNER_BOX : URL_OUTER_BOX;
                break;
            default:
                if (!isInnerPlatform) {
                    url = URL_OUTER_ONLINE;
                }
                break;
        }
        return url;
    }
}
