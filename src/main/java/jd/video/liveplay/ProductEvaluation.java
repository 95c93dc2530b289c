/*
 * Holds a product's comment summary: sku id, comment count, good-rate value and a list of hot
 * comment tags with counts. parse(byte[]) decodes a GB2312 reply and hands it to
 * parse(JSONObject), which refills the fields from productCommentSummary and
 * hotCommentTagStatistics. getRequestUrl builds the URL that fetches such a reply for a sku. clear
 * resets the counts and empties the tag list but keeps skuId.
 */
package jd.video.liveplay;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jd.video.log.VLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductEvaluation {

    private static final String TAG = ProductEvaluation.class.getSimpleName();
    private long skuId;
    private long commentCount;
    private int goodRateShow;
    /**
     * A single list instance is reused: getHotCommentStats returns it directly, and parse and
     * clear empty it in place, so a held reference sees later changes.
     */
    private List<CommentTagStatistics> hotCommentStats;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public int getGoodRateShow() {
        return goodRateShow;
    }

    public void setGoodRateShow(int goodRateShow) {
        this.goodRateShow = goodRateShow;
    }

    public List<CommentTagStatistics> getHotCommentStats() {
        return hotCommentStats;
    }

    public void setHotCommentStats(List<CommentTagStatistics> hotCommentStats) {
        this.hotCommentStats = hotCommentStats;
    }


    /**
     * Uses the current skuId, which is 0 before any parse or setSkuId.
     */
    public String getRequestUrl() {
        return getRequestUrl(String.valueOf(skuId));
    }

    public static String getRequestUrl(String skuid) {
        // The sku is appended unencoded right after the GET_GOODS_EVALUATION base URL.
        String url = PropertiesUtil.getInstance().getProperty("GET_GOODS_EVALUATION") + "skuid=" + skuid;
        return url;
    }

    public void clear() {
        commentCount = 0;
        goodRateShow = 0;
        if (hotCommentStats != null)
            hotCommentStats.clear();
    }

    public boolean parse(byte[] data) {
        try {
            String codeString = "gb2312";
            String jString = new String(data, codeString);
            // Decoded text shorter than 7 characters is rejected without attempting JSON parsing.
            if (jString.length() < 7) {
                return false;
            }
            JSONObject jsonData = new JSONObject(jString);
            return parse(jsonData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after an encoding or JSON error has been printed.
        return false;

    }

    public boolean parse(JSONObject jsonData) {
        // The tag list is created on first use and emptied before parsing. A failed parse
        // therefore leaves it empty or partly filled, while summary fields may already be
        // overwritten.
        if (hotCommentStats == null) {
            hotCommentStats = new ArrayList<>();
        }
        hotCommentStats.clear();
        try {
            JSONObject jsonObj = jsonData;
            JSONObject summary = jsonObj.getJSONObject("productCommentSummary");
            // The opt reads give 0 when a summary field is missing, whereas a missing
            // productCommentSummary or hotCommentTagStatistics throws JSONException and returns
            // false.
            this.skuId=summary.optLong("skuId");
            this.commentCount=summary.optLong("commentCount");
            this.goodRateShow=summary.optInt("goodRateShow");
            //hotCommentTagStatistics
            JSONArray hotCommentTagStatistics = jsonObj.getJSONArray("hotCommentTagStatistics");
            if (hotCommentTagStatistics != null && hotCommentTagStatistics.length() > 0) {
                for (int i = 0; i < hotCommentTagStatistics.length(); i++) {
                    CommentTagStatistics commentTag = new CommentTagStatistics();
                    JSONObject jsonObject = hotCommentTagStatistics.getJSONObject(i);
                    commentTag.name=jsonObject.optString("name");
                    commentTag.count= jsonObject.optLong("count");
                    // Inserting at index i into the emptied list keeps the reply's order.
                    hotCommentStats.add(i,commentTag);
                }
            }
            return true;
        } catch (JSONException e) {
            VLog.e(TAG, "getProductEvaluation problem JSONException...");
            return false;
        } catch (IndexOutOfBoundsException e) {
            VLog.e(TAG, "getProductEvaluation problem IndexOutOfBoundsException...");
            return false;
        } catch (NullPointerException e) {
            VLog.e(TAG, "getProductEvaluation problem NullPointerException...");
            return false;
        } catch (UnsupportedOperationException e) {
            VLog.e(TAG, "getProductEvaluation problem UnsupportedOperationException...");
            return false;
        }
    }

    public static class CommentTagStatistics{
        public String name;
        public long  count;
    }

}
