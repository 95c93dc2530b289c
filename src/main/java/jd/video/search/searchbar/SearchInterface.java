/*
 * Builds, but does not send, the request URLs for search tips, keyword search results and hot
 * words. The tips and hot-word URLs join the SEARCH_URL property, the action name, a key from
 * MD5.getMD5CryptStr on the action and an empty parameter, a time-random value and the
 * manufacturer name. The result URL starts from HttpUtils.getDomainUrl and adds filter, keyword,
 * paging and sort parameters.
 */
package jd.video.search.searchbar;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jd.video.log.VLog;
import jd.video.net.HttpUtils;
import jd.video.util.VDeviceAPI;

public class SearchInterface {
    private static final String TAG = SearchInterface.class.getSimpleName();

    /**
     * Values for sort_rule in requestSearchListWithKeyword; GENERAL_SORT adds no sort parameter.
     */
    public final static int GENERAL_SORT = 0;//综合排序
    public final static int SALES_SORT = 1;//销量排序
    public final static int PRICE_ASCEND_SORT = 2;//价格升序
    public final static int PRICE_DESCEND_SORT = 3;//价格降序
    public final static int GOOD_COMMENT_SORT = 4;//好评排序
    public final static int NEW_AEEIVAL_SORT = 5;//上新排序

    // 搜索提示
    public static String requestSearchTipsWithWord(String word) {

        String action = "searchTips";
        String param = "";
        String key = MD5.getMD5CryptStr(action, param);
        String ram = MD5.getTimeRamdom();
        String activityUrl = PropertiesUtil.getInstance().getProperty("SEARCH_URL");
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        try {
            String url = activityUrl + action + "?keyword=" + URLEncoder.encode(word, "UTF-8") + "&key=" + key + "&ram=" + ram + "&from=" + manufacturer;
            return url;
        } catch (UnsupportedEncodingException e) {
            VLog.e(TAG, "requestSearchTipsWithWord UnsupportedEncodingException");
        }
        return "";
    }

    //关键词搜索结果
    public static String requestSearchListWithKeyword(String word, int sort_rule, boolean ifJDGoods) {
        // Parameters are added in a fixed order: filter, keyword, page, then sort. For "tv" with
        // SALES_SORT and ifJDGoods true, the tail is
        // "&filt_type=col_type,L0M0&keyword=tv&page=1&pagesize=80&sort_type=sort_redissale15_desc".
        StringBuilder searchInfoUrl = HttpUtils.getDomainUrl("t/searchInfo", "search", "");
        String sortRule = "";
        switch (sort_rule) {
            case GENERAL_SORT:
                sortRule = "";
                break;
            case SALES_SORT:
                sortRule = "&sort_type=sort_redissale15_desc";  //销量排序
                break;
            case PRICE_ASCEND_SORT:
                sortRule = "&sort_type=sort_dredisprice_asc";  //电子价价格升序
                break;
            case PRICE_DESCEND_SORT:
                sortRule = "&sort_type=sort_dredisprice_desc";  //电子价价格降序
                break;
            case GOOD_COMMENT_SORT:
                sortRule = "&sort_type=sort_good_desc";  //好评排序
                break;
            case NEW_AEEIVAL_SORT:
                sortRule = "&sort_type=sort_winsdate_desc";  //上新排序
                break;
            // An unknown sort_rule leaves sortRule empty, so it behaves like GENERAL_SORT.
            default:
                break;
        }
        if (ifJDGoods) {
            searchInfoUrl.append("&filt_type=col_type,L0M0");
        }
        searchInfoUrl.append("&keyword=");
        try {
            searchInfoUrl.append(URLEncoder.encode(word, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Always asks for the first page of 80 results; there is no paging parameter.
        searchInfoUrl.append("&page=1&pagesize=80");
        searchInfoUrl.append(sortRule);

        return searchInfoUrl.toString();
    }

    // 请求搜索热词
    public static String requestSearchHotWords() {
        // Same key and random-value scheme as the tips URL, plus the app version read from the SDK
        // context.
        String action = "searchHotWords";
        String param = "";
        String key = MD5.getMD5CryptStr(action, param);
        String ram = MD5.getTimeRamdom();
        String version = VDeviceAPI.getAppVersion(JDSmartSDK.getInstance().getContext());
        String activityUrl = PropertiesUtil.getInstance().getProperty("SEARCH_URL");
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        String url = activityUrl + action + "?&key=" + key + "&ram=" + ram + "&from=" + manufacturer + "&version=" + version;
        return url;
    }
}
