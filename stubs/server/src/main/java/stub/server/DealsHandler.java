package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the goods and deals backend: product names/images (GOODS_NAME_IMAGE_URL),
 * product detail with variants (MIAOSHA_GOODSDETAIL_URL), the HTML detail page
 * (MIAOSHA_GOODSINFO_URL), freight quotes (MIAOSHA_FREIGHT_URL[_1]), product coupons
 * (t/productCouponList), flash-sale sessions and the brand list (MIAOSHA_URL), brand goods
 * (MIAOSHA_BRAND_URL), favourites per user (FAVORITE_LIST_URL, ADD_/CANCEL_FAVORITE_URL) and buy
 * now's cart put (GOODS_PUTCAR_URL). The goods are those of the Catalogue, which CartHandler sells
 * and BrowseHandler prices too; sessions, brands and freight are stubs/server/data/deals.json;
 * session and brand times are computed from this server's clock; favourites are this handler's
 * own state, keyed by the pin the app sends.
 */
public class DealsHandler implements HttpHandler {

    private final JSONObject data;
    private final Map<String, Set<String>> favourites = new LinkedHashMap<>();
    private final CartHandler cart;

    public static void register(StubServer server) throws IOException {
        DealsHandler deals = new DealsHandler(server.cart);
        for (String path : new String[]{"goods_name_image", "miaosha", "miaosha_brand", "miaosha_goodsdetail",
                "miaosha_goodsinfo", "miaosha_freight", "miaosha_freight_1", "favorite_list", "add_favorite",
                "cancel_favorite", "goods_putcar"}) {
            server.handle("/tv/" + path, deals);
        }
        server.handle("/t/productCouponList", deals);
    }

    DealsHandler(CartHandler cart) throws IOException {
        this.cart = cart;
        try {
            data = new JSONObject(new String(StubServer.data("deals.json"), StandardCharsets.UTF_8));
            JSONObject fav = data.getJSONObject("favourites");
            for (Iterator<String> pins = fav.keys(); pins.hasNext(); ) {
                String pin = pins.next();
                Set<String> skus = new LinkedHashSet<>();
                for (int i = 0; i < fav.getJSONArray(pin).length(); i++) {
                    skus.add(fav.getJSONArray(pin).getString(i));
                }
                favourites.put(pin, skus);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = params(exchange);
        try {
            Object answer;
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
            }
            if (answer == null) {
                StubServer.reply(exchange, 404, "text/plain", ("nothing at " + path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                StubServer.reply(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.json(exchange, StubServer.absolute(answer, "http://" + exchange.getRequestHeaders().getFirst("Host")).toString());
            }
        } catch (JSONException e) {
            StubServer.json(exchange, "{\"code\":-1,\"code_mess\":\"fail\",\"message\":" + GatewayHandler.quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    private Object answer(String call, Map<String, String> p) throws JSONException {
        switch (call) {
            case "goods_name_image": return namesAndImages(p.getOrDefault("ids", ""));
            case "miaosha": return p.getOrDefault("gid", "").isEmpty() ? entry() : session(Integer.parseInt(p.get("gid")));
            case "miaosha_brand": return brand(Integer.parseInt(p.getOrDefault("brandid", "0")));
            case "miaosha_goodsdetail": return detail(p.getOrDefault("skuid", ""));
            case "miaosha_goodsinfo": return page(p.getOrDefault("k", ""));
            case "miaosha_freight":
            case "miaosha_freight_1": return freight(p);
            case "productCouponList": return coupons(p.getOrDefault("skuId", ""));
            case "favorite_list": return favouriteList(pin(p));
            case "add_favorite":
            case "cancel_favorite": return favourite(call.startsWith("add"), pin(p), p.getOrDefault("skuid", ""));
            case "goods_putcar": return putCart(pin(p), p.getOrDefault("skuid", ""), p.getOrDefault("num", "1"));
            default: return null;
        }
    }

    private JSONObject namesAndImages(String ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (String sku : ids.split(",")) {
            JSONObject product = Catalogue.product(sku);
            if (product != null) {
                JSONObject item = new JSONObject().put("skuId", sku.trim()).put("name", product.getString("name"))
                        .put("imagePath", product.getString("image"));
                if (product.has("video")) {
                    item.put("videoPath", product.getString("video"));
                }
                out.put(item);
            }
        }
        return new JSONObject().put("code", 0).put("data", out);
    }

    /** The product detail: its group's colours, sizes and specs, and the sku of each combination. */
    private JSONObject detail(String sku) throws JSONException {
        JSONObject product = Catalogue.product(sku);
        if (product == null) {
            return new JSONObject().put("code", 1).put("message", "no product " + sku);
        }
        Set<String> colors = new LinkedHashSet<>(), sizes = new LinkedHashSet<>(), specs = new LinkedHashSet<>();
        JSONArray colorSize = new JSONArray();
        for (JSONObject other : group(product)) {
            add(colors, other.getString("color"));
            add(sizes, other.getString("size"));
            add(specs, other.getString("spec"));
            colorSize.put(new JSONObject().put("SkuId", other.getString("sku"))
                    .put("Color", other.getString("color")).put("ColorSequence", String.valueOf(index(colors, other.getString("color"))))
                    .put("Size", other.getString("size")).put("SizeSequence", String.valueOf(index(sizes, other.getString("size"))))
                    .put("Spec", other.getString("spec")).put("SpecName", "")
                    .put("SpecSequence", String.valueOf(index(specs, other.getString("spec")))));
        }
        JSONObject detail = new JSONObject().put("isPop", String.valueOf(product.getBoolean("pop"))).put("venderID", product.getString("vendor"))
                .put("description", product.getString("description")).put("Color", new JSONArray(colors))
                .put("Size", new JSONArray(sizes)).put("Spec", new JSONArray(specs)).put("ColorSize", colorSize);
        return new JSONObject().put("code", 0).put("data", detail);
    }

    private List<JSONObject> group(JSONObject product) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject other : Catalogue.products()) {
            if (other.getString("sku").equals(product.getString("sku"))
                    || (!product.getString("group").isEmpty() && product.getString("group").equals(other.getString("group")))) {
                out.add(other);
            }
        }
        return out;
    }

    private static void add(Set<String> set, String value) {
        if (!value.isEmpty()) {
            set.add(value);
        }
    }

    private static int index(Set<String> set, String value) {
        return new ArrayList<>(set).indexOf(value) + 1;
    }

    /** The HTML detail page of a description key ("d123" is the part before '-' of "123-..."). */
    private String page(String key) throws JSONException {
        for (JSONObject product : Catalogue.products()) {
            String description = product.getString("description");
            if (description.equals(key) || ("d" + description.split("-")[0]).equals(key)) {
                return "<html><body><h1>" + product.getString("name") + "</h1><p>" + product.getString("sku") + "</p></body></html>";
            }
        }
        return null;
    }

    /** Free shipping (dtype 2, dcash 0.0) from the free-shipping amount on; else the fee. */
    private JSONObject freight(Map<String, String> p) throws JSONException {
        JSONObject product = Catalogue.product(p.getOrDefault("skuId", ""));
        if (product == null) {
            return new JSONObject().put("code", -1);
        }
        JSONObject rule = data.getJSONObject("freight");
        double total = Double.parseDouble(product.getString("price")) * Integer.parseInt(p.getOrDefault("buyNum", "1"));
        boolean free = total >= rule.getDouble("freeFrom");
        JSONArray cash = new JSONArray().put(new JSONObject().put("dcash", free ? "0.0" : rule.getString("fee"))
                .put("dtype", free ? "2" : "1").put("ordermin", String.valueOf(rule.getDouble("freeFrom"))));
        return new JSONObject().put("code", 0).put("freightType", "1").put("dcashViewList", cash.toString());
    }

    /** Coupons of the product's vendor and the store-wide ones. */
    private JSONObject coupons(String sku) throws JSONException {
        JSONObject product = Catalogue.product(sku);
        if (product == null) {
            return new JSONObject().put("code", 1);
        }
        JSONArray list = new JSONArray();
        JSONArray hint = new JSONArray();
        JSONArray all = Catalogue.coupons();
        for (int i = 0; i < all.length(); i++) {
            JSONObject coupon = BrowseHandler.shown(all.getJSONObject(i));
            String vender = all.getJSONObject(i).getString("vender");
            if (vender.isEmpty() || vender.equals(product.getString("vendor"))) {
                list.put(coupon);
                hint.put(coupon.getString("money"));
            }
        }
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("data", list.toString()).put("hint", hint.toString()));
    }

    /** Sessions start on whole hours of the server clock: startHour hours after the current hour. */
    private JSONArray groups() throws JSONException {
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.CHINA);
        JSONArray out = new JSONArray();
        JSONArray sessions = data.getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject session = sessions.getJSONObject(i);
            long start = hour.getTimeInMillis() + session.getInt("startHour") * 3_600_000L;
            long end = start + session.getInt("hours") * 3_600_000L;
            // Running: seconds left to the end; not started: minus the seconds left to the start.
            long remain = now >= start ? (end - now) / 1000 : -((start - now) / 1000);
            out.put(new JSONObject().put("gid", session.getInt("gid")).put("name", now >= start ? "抢购中" : session.getString("name"))
                    .put("groupTime", clock.format(new Date(start))).put("timeRemain", remain)
                    .put("startTime", time.format(new Date(start))).put("endTime", time.format(new Date(end))));
        }
        return out;
    }

    private JSONObject entry() throws JSONException {
        JSONObject first = session(data.getJSONArray("sessions").getJSONObject(0).getInt("gid"));
        JSONArray brands = new JSONArray();
        JSONArray all = data.getJSONArray("brands");
        for (int i = 0; i < all.length(); i++) {
            JSONObject brand = all.getJSONObject(i);
            JSONArray goods = new JSONArray();
            for (int k = 0; k < brand.getJSONArray("skus").length(); k++) {
                String sku = brand.getJSONArray("skus").getString(k);
                goods.put(new JSONObject().put("wareId", sku).put("imageurl", Catalogue.product(sku).getString("image")));
            }
            brands.put(new JSONObject().put("id", brand.getInt("id")).put("titile", brand.getString("title"))
                    .put("subTitle", brand.getString("subTitle")).put("brandImg", brand.getString("brandImg"))
                    .put("endTimeRemain", brandRemain(brand)).put("goodsList", goods));
        }
        return first.put("brandList", brands);
    }

    private JSONObject session(int gid) throws JSONException {
        JSONArray sessions = data.getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            if (sessions.getJSONObject(i).getInt("gid") == gid) {
                JSONObject skus = sessions.getJSONObject(i).getJSONObject("skus");
                JSONArray list = new JSONArray();
                for (Iterator<String> it = skus.keys(); it.hasNext(); ) {
                    String sku = it.next();
                    list.put(flashProduct(sku, skus.getInt(sku)));
                }
                return new JSONObject().put("code", 0).put("groups", groups()).put("miaoShaList", list);
            }
        }
        return new JSONObject().put("code", 2).put("message", "no session " + gid);
    }

    private JSONObject flashProduct(String sku, int soldRate) throws JSONException {
        JSONObject product = Catalogue.product(sku);
        return new JSONObject().put("wareId", sku).put("wname", product.getString("name")).put("imageurl", product.getString("image"))
                .put("jdPrice", product.getString("price")).put("tagType", product.getString("tag")).put("tagText", "")
                .put("miaoShaPrice", Catalogue.flashPrice(product))
                .put("soldRate", soldRate);
    }

    /** Brands end endHours after the current hour began; seconds left. */
    private long brandRemain(JSONObject brand) throws JSONException {
        long now = System.currentTimeMillis();
        long hourStart = now - now % 3_600_000L;
        return Math.max(0, (hourStart + brand.getInt("hours") * 3_600_000L - now) / 1000);
    }

    private JSONObject brand(int id) throws JSONException {
        JSONArray all = data.getJSONArray("brands");
        for (int i = 0; i < all.length(); i++) {
            JSONObject brand = all.getJSONObject(i);
            if (brand.getInt("id") == id) {
                JSONArray goods = new JSONArray();
                for (int k = 0; k < brand.getJSONArray("skus").length(); k++) {
                    goods.put(flashProduct(brand.getJSONArray("skus").getString(k), 0));
                }
                JSONObject info = new JSONObject().put("brandName", brand.getString("brandName")).put("title", brand.getString("title"))
                        .put("endTimeRemain", brandRemain(brand)).put("goodsList", goods);
                return new JSONObject().put("code", 0).put("data", new JSONObject().put("brandInfo", info));
            }
        }
        return new JSONObject().put("code", 3).put("message", "no brand " + id);
    }

    private JSONObject favouriteList(String pin) throws JSONException {
        if (pin.isEmpty()) {
            return new JSONObject().put("code", 4).put("message", "not signed in");
        }
        JSONArray list = new JSONArray();
        for (String sku : favourites.getOrDefault(pin, new LinkedHashSet<>())) {
            JSONObject product = Catalogue.product(sku);
            list.put(new JSONObject().put("productId", sku).put("productName", product.getString("name"))
                    .put("productImageUrl", product.getString("image")).put("jdPrice", Double.parseDouble(product.getString("price")))
                    .put("markPrice", Double.parseDouble(product.getString("market"))));
        }
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("data", new JSONObject().put("list", list)));
    }

    private JSONObject favourite(boolean add, String pin, String sku) throws JSONException {
        if (pin.isEmpty() || Catalogue.product(sku) == null) {
            return new JSONObject().put("code", 5).put("message", pin.isEmpty() ? "not signed in" : "no product " + sku);
        }
        Set<String> skus = favourites.computeIfAbsent(pin, k -> new LinkedHashSet<>());
        boolean changed = add ? skus.add(sku) : skus.remove(sku);
        return new JSONObject().put("code", 0).put("changed", changed).put("count", skus.size());
    }

    private JSONObject putCart(String pin, String sku, String num) throws JSONException {
        if (pin.isEmpty() || !cart.put(pin, sku, Integer.parseInt(num))) {
            return new JSONObject().put("code", 6).put("code_mess", "fail");
        }
        return new JSONObject().put("code", 0).put("code_mess", "success").put("count", cart.count(pin, sku));
    }

    /** The pin as sent (URL-encoded by the app). */
    private static String pin(Map<String, String> p) {
        return URLDecoder.decode(p.getOrDefault("pin", ""), StandardCharsets.UTF_8);
    }

    /** Query and form parameters, and the fields of a JSON body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.params(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod()) && (type == null || !type.startsWith("application/x-www-form-urlencoded"))) {
            String body = StubServer.body(exchange).trim();
            if (body.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(body);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        p.put(key, String.valueOf(json.get(key)));
                    }
                } catch (JSONException ignored) {
                    // not JSON: the query parameters alone
                }
            }
        }
        return p;
    }
}
