package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the browse screens' backend: category tree (CATEGORY_URL), products of a category
 * (CATEGORY_LIST_DETAIL_URL), prices (GOODS_PRICE_URL), search hot words and tips (SEARCH_URL),
 * search by keyword (t/searchInfo), coupon centre (t/couponCenterList), taking a coupon
 * (GET_ACTIVE_COUPON, recorded per pin), coupon details and states of a promotion
 * (COUPON_DETAIL_BY_RULE, t/findStatusCoupon) and promotion content (APPLIANCE_URL, a promotion
 * under each id its callers send). Answers are computed from data/browse.json, the Catalogue's
 * products and coupons, and the coupons each user holds in CartHandler (a coupon taken here is
 * the user's coupon in the user centre and at settlement too).
 */
public class BrowseHandler implements HttpHandler {

    private final JSONObject data;
    /** The users' coupons. */
    private final CartHandler cart;

    public BrowseHandler(CartHandler cart) throws IOException {
        this.cart = cart;
        try {
            data = new JSONObject(new String(StubServer.data("browse.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("browse.json: " + e.getMessage(), e);
        }
    }

    public static BrowseHandler register(StubServer server) throws IOException {
        BrowseHandler handler = new BrowseHandler(server.cart);
        for (String path : new String[]{"/tv/category", "/tv/goods_price", "/tv/search/", "/t/searchInfo",
                "/t/couponCenterList", "/tv/get_active_coupon", "/tv/coupon_detail_by_rule", "/t/findStatusCoupon",
                "/tv/appliance"}) {
            server.handle(path, handler);
        }
        return handler;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = StubServer.params(exchange);
        try {
            JSONObject answer;
            if (path.equals("/tv/category")) {
                answer = categories();
            } else if (path.equals("/tv/category_list_detail")) {
                answer = categoryProducts(p);
            } else if (path.equals("/tv/goods_price")) {
                answer = prices(p.getOrDefault("skuids", ""));
            } else if (path.equals("/tv/search/searchHotWords")) {
                answer = hotWords();
            } else if (path.equals("/tv/search/searchTips")) {
                answer = tips(p.getOrDefault("keyword", ""));
            } else if (path.equals("/t/searchInfo")) {
                answer = search(p);
            } else if (path.equals("/t/couponCenterList")) {
                answer = couponCentre(p);
            } else if (path.equals("/tv/get_active_coupon")) {
                answer = takeCoupon(new JSONObject(StubServer.body(exchange)));
            } else if (path.equals("/tv/coupon_detail_by_rule")) {
                answer = couponDetails(p.getOrDefault("coupon", ""));
            } else if (path.equals("/t/findStatusCoupon")) {
                answer = couponStates(p.getOrDefault("coupon", ""), pin(p.getOrDefault("pin", "")));
            } else if (path.equals("/tv/appliance")) {
                answer = promotion(p.getOrDefault("activityId", ""));
            } else {
                StubServer.reply(exchange, 404, "text/plain", ("no call at " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            StubServer.json(exchange, answer.toString());
        } catch (JSONException | NumberFormatException e) {
            StubServer.reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("code_mess", "success");
    }

    private JSONObject categories() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray first = data.getJSONArray("categories");
        for (int i = 0; i < first.length(); i++) {
            JSONObject one = first.getJSONObject(i);
            JSONArray seconds = new JSONArray();
            JSONArray second = one.getJSONArray("second");
            for (int j = 0; j < second.length(); j++) {
                JSONObject two = second.getJSONObject(j);
                seconds.put(new JSONObject().put("categoryId", two.getString("categoryId"))
                        .put("salesTitle", two.getString("salesTitle"))
                        .put("promotionItemSkuList", two.getJSONArray("third")));
            }
            out.put(new JSONObject().put("title", one.getString("title")).put("imgurl", one.getString("imgurl"))
                    .put("customtype", one.getString("customtype")).put("promotionItemList", seconds));
        }
        return ok().put("data", out);
    }

    /** Products whose category matches cat2/cat3, self-operated only with col_type=1, sorted by sort_type. */
    private JSONObject categoryProducts(Map<String, String> p) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : Catalogue.products()) {
            if (product.optString("cat2").equals(p.get("cat2")) && product.optString("cat3").equals(p.get("cat3"))
                    && (!"1".equals(p.get("col_type")) || !product.optBoolean("pop"))) {
                found.add(product);
            }
        }
        sort(found, p.getOrDefault("sort_type", ""));
        JSONArray items = new JSONArray();
        for (JSONObject product : found) {
            items.put(new JSONObject().put("id", product.getString("sku")).put("sales", String.valueOf(product.getInt("sales")))
                    .put("comments", String.valueOf(product.getInt("comments"))).put("prices", product.getString("price"))
                    .put("base_info", new JSONObject().put("imageUrl", product.getString("image").replaceFirst("^/files/", ""))
                            .put("name", product.getString("name"))));
        }
        return ok().put("data", new JSONObject().put("items", items));
    }

    private static void sort(List<JSONObject> list, String sortType) {
        Comparator<JSONObject> order = null;
        if (sortType.contains("price_asc") || sortType.contains("dredisprice_asc")) {
            order = Comparator.comparingDouble(p -> p.optDouble("price"));
        } else if (sortType.contains("dredisprice_desc")) {
            order = Comparator.comparingDouble((JSONObject p) -> p.optDouble("price")).reversed();
        } else if (sortType.contains("sale")) {
            order = Comparator.comparingInt((JSONObject p) -> p.optInt("sales")).reversed();
        } else if (sortType.contains("comment") || sortType.contains("good")) {
            order = Comparator.comparingInt((JSONObject p) -> p.optInt("comments")).reversed();
        } else if (sortType.contains("winsdate")) {
            order = Comparator.comparing((JSONObject p) -> p.optString("date")).reversed();
        }
        if (order != null) {
            Collections.sort(list, order);
        }
    }

    private JSONObject prices(String skuIds) throws JSONException {
        JSONArray prices = new JSONArray();
        for (String id : skuIds.split(",")) {
            JSONObject product = Catalogue.product(id.trim());
            if (product != null) {
                prices.put(new JSONObject().put("id", id.trim()).put("p", product.getString("price"))
                        .put("m", product.getString("market")).put("up", product.optString("tag")));
            }
        }
        return new JSONObject().put("price", new JSONObject().put("priceJson", prices));
    }

    private JSONObject hotWords() throws JSONException {
        JSONObject search = data.getJSONObject("search");
        JSONArray words = data.getJSONArray("hotWords");
        JSONArray out = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            out.put(new JSONObject().put("hotword", words.getString(i)).put("position", i));
        }
        return ok().put("webUrl", search.getString("webUrl")).put("isSee", search.getInt("isSee"))
                .put("socketDomain", search.getString("socketDomain")).put("socketPort", search.getString("socketPort"))
                .put("data", out);
    }

    private List<JSONObject> matching(String keyword, boolean selfOnly) {
        List<JSONObject> found = new ArrayList<>();
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        for (JSONObject product : Catalogue.products()) {
            if (!word.isEmpty() && product.optString("name").toLowerCase(Locale.ROOT).contains(word)
                    && (!selfOnly || !product.optBoolean("pop"))) {
                found.add(product);
            }
        }
        return found;
    }

    /** Hot words and product names that start with the typed text, each with its number of products. */
    private JSONObject tips(String keyword) throws JSONException {
        JSONArray out = new JSONArray();
        List<String> words = new ArrayList<>();
        JSONArray hot = data.getJSONArray("hotWords");
        for (int i = 0; i < hot.length(); i++) {
            words.add(hot.getString(i));
        }
        for (JSONObject product : Catalogue.products()) {
            words.add(product.getString("name").split(" ")[0]);
        }
        List<String> seen = new ArrayList<>();
        for (String word : words) {
            if (!keyword.isEmpty() && word.startsWith(keyword) && !seen.contains(word)) {
                seen.add(word);
                out.put(new JSONObject().put("keyword", word).put("qresult", matching(word, false).size()));
            }
        }
        return ok().put("data", out);
    }

    private JSONObject search(Map<String, String> p) throws JSONException {
        List<JSONObject> found = matching(p.getOrDefault("keyword", ""),
                p.getOrDefault("filt_type", "").startsWith("col_type"));
        sort(found, p.getOrDefault("sort_type", ""));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int size = Integer.parseInt(p.getOrDefault("pagesize", "80"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JSONObject product = found.get(i);
            list.put(new JSONObject().put("skuId", product.getString("sku")).put("productName", product.getString("name"))
                    .put("goodsDetail", product.getInt("comments") + "人评价")
                    .put("imageUrl", product.getString("image"))
                    .put("price", product.getString("price")).put("marketPrice", product.getString("market"))
                    .put("priceTag", product.optString("tag")));
        }
        return ok().put("data", new JSONObject().put("productList", list).put("total", found.size()));
    }

    private boolean hasTaken(String pin, String roleId) throws JSONException {
        return !pin.isEmpty() && cart.hasCoupon(pin, roleId);
    }

    /** A coupon as the coupon lists show it. */
    static JSONObject shown(JSONObject coupon) throws JSONException {
        return new JSONObject().put("roleId", coupon.getString("roleId")).put("couponKey", coupon.getString("couponKey"))
                .put("money", String.valueOf(coupon.getInt("money"))).put("subtitle", "满" + coupon.getInt("quota") + "可用")
                .put("content", coupon.getString("content")).put("status", coupon.getInt("status")).put("jump", "");
    }

    /** A page (0-based) of the coupon list; a coupon the pin took shows status 14 (use now). */
    private JSONObject couponCentre(Map<String, String> p) throws JSONException {
        JSONArray all = Catalogue.coupons();
        int page = Integer.parseInt(p.getOrDefault("page", "0"));
        int count = Math.max(1, Integer.parseInt(p.getOrDefault("count", "10")));
        String pin = pin(p.getOrDefault("pin", ""));
        JSONArray out = new JSONArray();
        for (int i = page * count; i < Math.min(all.length(), (page + 1) * count); i++) {
            JSONObject coupon = shown(all.getJSONObject(i));
            if (hasTaken(pin, coupon.getString("roleId"))) {
                coupon.put("status", 14);
            }
            out.put(coupon);
        }
        int totalPage = (all.length() + count - 1) / count;
        return ok().put("data", new JSONObject().put("totalPage", totalPage).put("data", out));
    }

    private JSONObject coupon(String idOrKey) throws JSONException {
        JSONArray all = Catalogue.coupons();
        for (int i = 0; i < all.length(); i++) {
            JSONObject coupon = all.getJSONObject(i);
            if (coupon.getString("roleId").equals(idOrKey) || coupon.getString("couponKey").equals(idOrKey)) {
                return coupon;
            }
        }
        return null;
    }

    private JSONObject takeCoupon(JSONObject body) throws JSONException {
        String pin = pin(body.optString("pin"));
        JSONObject coupon = coupon(body.optString("couponId"));
        String status;
        String message;
        if (pin.isEmpty()) {
            status = "NOT_LOGIN";
            message = "请先登录";
        } else if (coupon == null) {
            status = "ACTIVE_NOT_EXIST";
            message = "活动不存在";
        } else if (coupon.getInt("status") == 5 || hasTaken(pin, coupon.getString("roleId"))) {
            status = coupon.getInt("status") == 5 ? "ACTIVE_FINISHED" : "USER_ALLREADY_GET_SUCCESS";
            message = coupon.getInt("status") == 5 ? "已抢光" : "您已领取过该券";
        } else {
            JSONObject detail = Catalogue.DATA.getJSONObject("couponDetail");
            cart.takeCoupon(pin, new JSONObject().put("Id", coupon.getString("roleId")).put("Key", coupon.getString("couponKey"))
                    .put("name", coupon.getString("content")).put("Discount", coupon.getInt("money"))
                    .put("Quota", coupon.getInt("quota")).put("CouponType", detail.getInt("couponType"))
                    .put("TimeBegin", detail.getString("beginTime").split(" ")[0]).put("TimeEnd", detail.getString("endTime").split(" ")[0]));
            status = "SUCCESS";
            message = "领取成功";
        }
        return ok().put("data", new JSONObject().put("processStatus", status).put("resultMsg", message));
    }

    /** The rule ids of a couponKey "activeId-ruleId,activeId-ruleId" (a part without '-' is the id). */
    private static List<String> ids(String couponKey) {
        List<String> ids = new ArrayList<>();
        for (String part : couponKey.split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(part.contains("-") ? part.substring(0, part.indexOf('-')).trim() : part.trim());
            }
        }
        return ids;
    }

    private JSONObject couponDetails(String couponKey) throws JSONException {
        JSONObject detail = Catalogue.DATA.getJSONObject("couponDetail");
        JSONArray out = new JSONArray();
        for (String id : ids(couponKey)) {
            JSONObject coupon = coupon(id);
            JSONObject batch = new JSONObject().put("couponType", detail.getInt("couponType"))
                    .put("discount", coupon == null ? "0" : coupon.getInt("money") + ".00")
                    .put("quota", coupon == null ? "0" : coupon.getInt("quota") + ".00")
                    .put("beginTime", detail.getString("beginTime")).put("endTime", detail.getString("endTime"))
                    .put("venderName", detail.getString("venderName")).put("couponPlatfrom", detail.getInt("couponPlatfrom"))
                    .put("platformDetails", new JSONArray().put(new JSONObject().put("platformType", detail.getInt("platformType"))));
            out.put(new JSONObject().put("couponBatchList", new JSONArray().put(batch)));
        }
        return ok().put("data", out);
    }

    private JSONObject couponStates(String couponKey, String pin) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : ids(couponKey)) {
            JSONObject coupon = coupon(id);
            String status = coupon == null ? "ACTIVE_NOT_EXIST"
                    : hasTaken(pin, coupon.getString("roleId")) ? "USER_ALLREADY_GET_SUCCESS" : "ACTIVE_CAN_GET";
            out.put(new JSONObject().put("processStatus", status));
        }
        return ok().put("data", new JSONObject().put("couponActiveRules", out));
    }

    /** The pin as sent (URL-encoded by the app). */
    private static String pin(String pin) {
        return java.net.URLDecoder.decode(pin, StandardCharsets.UTF_8);
    }

    private JSONObject promotion(String activityId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray("promotions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject promotion = all.getJSONObject(i);
            if (!Arrays.asList(promotion.getString("ids").split(",")).contains(activityId)) {
                continue;
            }
            JSONArray sections = promotion.getJSONArray("sections");
            for (int j = 0; j < sections.length(); j++) {
                JSONObject section = sections.getJSONObject(j);
                JSONArray skus = new JSONArray();
                JSONArray ids = section.getJSONArray("skus");
                for (int k = 0; k < ids.length(); k++) {
                    JSONObject product = Catalogue.product(ids.getString(k));
                    skus.put(new JSONObject().put("id", String.valueOf(k + 1)).put("skuid", product.getString("sku"))
                            .put("skuName", product.getString("name")).put("skuImgurl", product.getString("image"))
                            .put("skuIndex", k).put("salesItemid", section.getString("id"))
                            .put("price", product.getString("price")).put("marketPrice", product.getString("market"))
                            .put("priceTag", product.optString("tag")));
                }
                out.put(new JSONObject().put("id", section.getString("id")).put("salesImgurl", section.getString("salesImgurl"))
                        .put("salesIndex", j).put("salesTitle", section.getString("salesTitle")).put("promotionItemSkuList", skus));
            }
        }
        return ok().put("data", out);
    }
}
