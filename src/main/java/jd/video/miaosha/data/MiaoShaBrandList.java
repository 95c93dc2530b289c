/*
 * Parses a brand JSON payload into one static BrandInfo shared by the whole process, which static
 * getters then read. The getters fall back to null, 0 or an empty string when nothing was parsed.
 * toBrandGoodsList must run first: it maps the JSON either with Gson or field by field with
 * org.json. The org.json path drops products whose name matches a filter term, unless the name
 * also matches a privileged term.
 */
package jd.video.miaosha.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import jd.video.log.VLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiaoShaBrandList {

    private static MiaoShaBrandList instance;
    /**
     * parseJsonByApp drops names that contain any of these terms, ignoring case; a term from
     * mPrivilegeArr overrides them.
     */
    private static final String[] mFilterStrArr = {"手机", "电视", "华为", "全球购"};
    private static final String[] mPrivilegeArr = {"小米", "xiaomi"};
    public static class BrandInfo {
        public List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> goodsList;
        public String brandName;
        public long endTimeRemain;
        public String title;
    }
    /**
     * Holds the result of the last parse; a failed parse can leave the previous value or a partly
     * filled one.
     */
    public static BrandInfo brandInfo = null;

    public static synchronized MiaoShaBrandList getInstance() {
        if (instance == null) {
            instance = new MiaoShaBrandList();
        }
        return instance;
    }

    /**
     * Returns -1 only for null or empty input and 0 otherwise, even when parsing fails, so callers
     * should check the getters. After a Gson syntax error, brandInfo keeps its previous value.
     */
    public static int toBrandGoodsList(String jsonData, boolean isUseApp) {
        if (TextUtils.isEmpty(jsonData)) {
            return -1;
        }
        if (isUseApp) {
            parseJsonByApp(jsonData);
         } else {
            try {
                Gson gson = new Gson();
                brandInfo = gson.fromJson(jsonData, BrandInfo.class);
            } catch (JsonSyntaxException e) {
                VLog.e("MiaoShaBrandList", "MiaoShaBrandList Problem JsonSyntaxException");
            }
        }
        return 0;
    }

    /**
     * Returns null rather than an empty list when nothing was parsed.
     */
    public static List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> getBrandGoodsList() {
        if (brandInfo != null && brandInfo.goodsList != null)  {
            return brandInfo.goodsList;
        }
        return null;
    }

    /**
     * Gives 0 both when nothing was parsed and when the payload held 0.
     */
    public static long getBrandEndTimeRemain() {
        if (brandInfo != null && brandInfo.endTimeRemain != 0)  {
            return brandInfo.endTimeRemain;
        }
        return 0;
    }

    public static String getBrandName() {
        if (brandInfo != null && brandInfo.brandName != null)  {
            return brandInfo.brandName;
        }
        return "";
    }
    public static String getTitle() {
        if (brandInfo != null && brandInfo.title != null)  {
            return brandInfo.title;
        }
        return "";
    }

    /**
     * Invalid JSON leaves brandInfo untouched. Once the object parses, brandInfo is replaced
     * before any field is read. A missing required key (endTimeRemain, brandName, title, goodsList
     * or a product's wname) then stops parsing and keeps what was read so far, including products
     * already added.
     */
    private static void parseJsonByApp(String jsonData) {
        JSONObject jb = null;
        try {
            jb = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jb == null) {
            return;
        }
        brandInfo = new BrandInfo();
        if (brandInfo != null) {
            JSONArray jsArr;
            try {
                brandInfo.endTimeRemain = jb.getLong("endTimeRemain");
                brandInfo.brandName = jb.getString("brandName");
                brandInfo.title = jb.getString("title");
                jsArr = jb.getJSONArray("goodsList");
                brandInfo.goodsList = new ArrayList<>();
                int index = 0;
                if (jsArr != null && jsArr.length() > 0) {
                    int size = jsArr.length();
                    for (int n = 0; n < size; n++) {
                        MiaoShaList.MiaoShaProducts.MiaoShaProduct miaoShaProduct = new MiaoShaList.MiaoShaProducts.MiaoShaProduct();
                        JSONObject jsObj = jsArr.getJSONObject(n);
                        miaoShaProduct.wname = jsObj.getString("wname");

                        if (filterAdpater(miaoShaProduct.wname)) {
                            continue;
                        }
                        // The remaining product fields use opt*, so a missing one becomes an empty
                        // string or 0 instead of stopping the parse.
                        miaoShaProduct.tagText = jsObj.optString("tagText");
                        miaoShaProduct.tagType = jsObj.optString("tagType");
                        miaoShaProduct.jdPrice = jsObj.optString("jdPrice");
                        miaoShaProduct.miaoShaPrice = jsObj.optString("miaoShaPrice");
                        miaoShaProduct.wareId = jsObj.optString("wareId");
                        miaoShaProduct.soldRate = jsObj.optInt("soldRate");
                        // index always equals the list size here, so add appends products in
                        // source order.
                        brandInfo.goodsList.add(index, miaoShaProduct);
                        index++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when a name should be dropped. Privileged terms are checked first, so a name
     * containing both a privileged term and a filter term is kept. An empty name is also kept.
     */
    private static boolean filterAdpater(String str) {

        if (mFilterStrArr == null || mFilterStrArr.length <= 0 || "".equals(str)) {
            return false;
        }

        int privilegeLen = mPrivilegeArr.length;
        for (int i = 0; i < privilegeLen; i++) {
            // The match is a case-insensitive substring search, so the term may appear anywhere in
            // the name.
            if (str.toLowerCase().indexOf(mPrivilegeArr[i].toLowerCase()) != -1) { //特权
                return false;
            }
        }
        int len = mFilterStrArr.length;
        for (int i = 0; i < len; i++) {
            if (str.toLowerCase().indexOf(mFilterStrArr[i].toLowerCase()) != -1) {
                return true;
            }
        }
        return false;
    }
}
