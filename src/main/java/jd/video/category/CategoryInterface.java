/*
 * Builds request URLs for the category endpoints with string concatenation. Each URL starts from a
 * base read from properties and adds an MD5 key built from a method name and the request ids, a
 * random value from MD5.getTimeRamdom, and the manufacturer name as the from value. The sort
 * constants pick the sort_type parameter for the item list request.
 */
package jd.video.category;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;

/**
 * 分类界面共有的方法
 */
public class CategoryInterface {
    public static final int SALES_SORT = 0;
    public static final int PRICE_ASCEND_SORT = 1; //=sort_dredisprice_asc(价格从低到高)
    public static final int PRICE_DESCEND_SORT = 2; //=sort_dredisprice_desc(价格从高到低)
    public static final int GOOD_COMMENT_DESC_SORT = 3; // =sort_commentcount_desc(评论数从高到低，就是好评排序)
    public static final int WINS_DATE_DESC_SORT = 4; // =sort_winsdate_desc(上架时间排序)
    /**
     * No case below handles this value, so it adds no sort_type parameter.
     */
    public static final int PUBLISH_TIME_DESC_SORT = 6;
    protected static final String TAG = CategoryInterface.class.getSimpleName();

    /**
     * The query starts directly after the configured base URL, because no separator is inserted
     * here.
     */
    public static String getCategoryList() {
        String url = PropertiesUtil.getInstance().getProperty("CATEGORY_URL");
        String key = MD5.getMD5CryptStr("getThirdClassList", "2");
        String ram = MD5.getTimeRamdom();
        String jdVersionNameStr = PropertiesUtil.getInstance().getManufacterName();
        String sendUrl = url + "channel=2&key=" + key + "&ram=" + ram
                + "&from=" + jdVersionNameStr;
        return sendUrl;
    }

    /**
     * 获取商品列表
     * @param categoryId 二级分类id
     * @param skuid 三级分类id
     * @param areaIds 地址id
     * @param sortType 排序规则
     * @param isJd true:只要京东商品(col_type=1) false：正常
     */
    public static String getCategoryListDetail(String categoryId, String skuid,
                                               String areaIds, int sortType, boolean isJd) {
        String url = PropertiesUtil.getInstance().getProperty("CATEGORY_LIST_DETAIL_URL");
        // The key signs categoryId and skuid joined with nothing between them, so the ids "12" and
        // "3" sign the same string as "1" and "23".
        String key = MD5.getMD5CryptStr("getTClassJson", categoryId + skuid);
        String ram = MD5.getTimeRamdom();
        String jdVersionNameStr = PropertiesUtil.getInstance().getManufacterName();
        String sortStr = "";
        // A sortType without a case, such as 6, leaves sortStr empty, and the URL then has no
        // sort_type.
        switch (sortType) {
            case WINS_DATE_DESC_SORT: // =sort_winsdate_desc(上架时间排序)
            	sortStr = "&sort_type=sort_winsdate_desc";
                break;
            case PRICE_DESCEND_SORT://=sort_dredisprice_desc(价格从高到低)
                sortStr = "&sort_type=sort_dredisprice_desc";
                break;
            case PRICE_ASCEND_SORT: //=sort_dredisprice_asc(价格从低到高)
            	sortStr = "&sort_type=sort_dredisprice_asc";
                break;
            case    GOOD_COMMENT_DESC_SORT://    =sort_commentcount_desc(评论数从高到低，就是好评排序)
            	sortStr = "&sort_type=sort_commentcount_desc";
                break;
            case   SALES_SORT://销量排序
            	sortStr = "&sort_type=sort_totalsales15_desc";
                break;
        }

        // The col_type parameter is added after the sort parameter. For PRICE_ASCEND_SORT with
        // isJd, the URL ends in "&sort_type=sort_dredisprice_asc&col_type=1".
        if (isJd) {
        	sortStr += "&col_type=1";
        }
        String sendUrl = url + "cat2=" + categoryId + "&cat3=" + skuid + "&areaIds=" + areaIds
                + "&test=1&key=" + key + "&ram=" + ram + "&from=" + jdVersionNameStr + sortStr;
        return sendUrl;
    }

}
