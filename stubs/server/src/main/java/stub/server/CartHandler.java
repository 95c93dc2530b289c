package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the shop backend behind the cart, order settlement and user centre: the signed
 * "/tv/..." endpoints (cart, stock, shop names, addresses, orders, tracking, coupons, payment QR and
 * payment status) and the settlement gateway function ids (currentOrder, getAddressByPin,
 * saveConsigneeAddress, paymentType, savePaymentShipment, getCashCouponsNew, useOrCancelCoupon,
 * submitOrder), and the older order confirmation's current order, payment change and submit
 * (get_currentorder, goods_modify, submit_order). State is kept per user, keyed by the pin the app sends (the "pin" parameter or
 * the gateway's "pin=" cookie); data/cart.json seeds the users, the goods are those of the
 * Catalogue, and a coupon taken at the coupon centre (BrowseHandler) joins the user's coupons.
 * Payment status always answers unpaid.
 */
public class CartHandler implements HttpHandler {

    static final String[] PATHS = {"get_shopping_cart", "check_item", "uncheck_item", "change_goods_num",
            "del_goods_from_cart", "check_all_items", "uncheck_all_items", "del_checked_goods", "check_one_shop",
            "uncheck_one_shop", "get_stock_status", "get_shop_name", "get_shopping_cart_goods_num",
            "add_goods_into_cart", "user_address", "default_address", "update_address", "get_orderinfolist",
            "cancel_order", "get_trackinfo", "cancel_refund", "coupon_list_num", "coupon_list_info",
            "get_order_status", "get_weixin", "get_onlinepay_bata", "is_jwaccount", "get_currentorder", "goods_modify",
            "submit_order"};
    static final String[] FUNCTIONS = {"currentOrder", "getAddressByPin", "saveConsigneeAddress", "paymentType",
            "savePaymentShipment", "getCashCouponsNew", "useOrCancelCoupon", "submitOrder"};

    static final class Line {
        String sku;
        int num;
        boolean checked = true;
    }

    static final class User {
        String payPassword = "";
        final List<Line> cart = new ArrayList<>();
        final List<JSONObject> addresses = new ArrayList<>();
        final List<JSONObject> coupons = new ArrayList<>();
        final List<JSONObject> orders = new ArrayList<>();
        long addressId;
        int paymentId = 4;
        boolean jwAccount;
    }

    private final JSONObject catalogue;
    private final JSONObject vendors;
    private final JSONObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(80000001L);
    /** Order id → number of payment status polls (what the payment dialog asked). */
    public final Map<String, Integer> statusPolls = new LinkedHashMap<>();
    /** Order ids reported through the online-pay report (cash on delivery path). */
    public final List<String> payReports = new ArrayList<>();

    public static CartHandler register(StubServer server, GatewayHandler gateway) {
        CartHandler handler = new CartHandler();
        for (String path : PATHS) {
            server.handle("/tv/" + path, handler);
        }
        for (String function : FUNCTIONS) {
            gateway.answer(function, handler::gateway);
        }
        return handler;
    }

    CartHandler() {
        try {
            seed = new JSONObject(new String(StubServer.data("cart.json"), StandardCharsets.UTF_8)).getJSONObject("users");
            vendors = Catalogue.DATA.getJSONObject("vendors");
            catalogue = new JSONObject();
            for (JSONObject p : Catalogue.products()) {
                catalogue.put(p.getString("sku"), new JSONObject().put("name", p.getString("name"))
                        .put("price", Double.parseDouble(p.getString("price"))).put("vendor", p.getBoolean("pop") ? p.getString("vendor") : "0")
                        .put("stock", p.getInt("stock")).put("cod", p.getBoolean("cod")).put("img", p.getString("image").replaceFirst("^/files/", "")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/server/data/cart.json", e);
        }
    }

    /** The user's state, seeded from the data file on first use. */
    synchronized User user(String pin) throws JSONException {
        User user = users.get(pin);
        if (user == null) {
            user = new User();
            JSONObject from = seed.optJSONObject(pin);
            if (from != null) {
                user.payPassword = from.optString("payPassword");
                user.jwAccount = from.optBoolean("jwAccount");
                JSONArray cart = from.optJSONArray("cart");
                for (int i = 0; cart != null && i < cart.length(); i++) {
                    add(user, cart.getJSONObject(i).getString("sku"), cart.getJSONObject(i).getInt("num"));
                }
                JSONArray list = from.optJSONArray("addresses");
                for (int i = 0; list != null && i < list.length(); i++) {
                    user.addresses.add(new JSONObject(list.getJSONObject(i).toString()));
                }
                list = from.optJSONArray("coupons");
                for (int i = 0; list != null && i < list.length(); i++) {
                    user.coupons.add(new JSONObject(list.getJSONObject(i).toString()).put("Selected", false));
                }
                list = from.optJSONArray("orders");
                for (int i = 0; list != null && i < list.length(); i++) {
                    user.orders.add(new JSONObject(list.getJSONObject(i).toString()));
                }
            }
            for (JSONObject address : user.addresses) {
                if (address.optBoolean("addressDefault")) {
                    user.addressId = address.getLong("Id");
                }
            }
            users.put(pin, user);
        }
        return user;
    }

    /** Whether the pin holds the coupon of this id (taken at the coupon centre or seeded). */
    public synchronized boolean hasCoupon(String pin, String id) throws JSONException {
        return coupon(user(pin), id) != null;
    }

    /** Gives the pin a coupon taken at the coupon centre: usable from now on, in the list and at settlement. */
    public synchronized void takeCoupon(String pin, JSONObject coupon) throws JSONException {
        user(pin).coupons.add(coupon.put("state", "usable").put("Selected", false));
    }

    /** Puts num of sku into the pin's cart (buy now on the detail page); false for goods not sold here. */
    public synchronized boolean put(String pin, String sku, int num) throws JSONException {
        if (!catalogue.has(sku)) {
            return false;
        }
        add(user(pin), sku, num);
        return true;
    }

    /** How many of sku the pin's cart holds. */
    public synchronized int count(String pin, String sku) throws JSONException {
        int count = 0;
        for (Line line : lines(user(pin), sku)) {
            count += line.num;
        }
        return count;
    }

    // ---------------------------------------------------------------- /tv/... endpoints

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = StubServer.params(exchange);
        JSONObject body = null;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String text = StubServer.body(exchange);
                body = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (!body.has(param.getKey())) {
                        body.put(param.getKey(), param.getValue());
                    }
                }
            } else {
                body = new JSONObject(params);
            }
            String pin = body.optString("pin");
            if (pin.isEmpty() && !"get_stock_status".equals(action) && !"get_shop_name".equals(action)) {
                StubServer.json(exchange, "{\"code\":1,\"code_mess\":\"not logged in\"}");
                return;
            }
            JSONObject reply;
            synchronized (this) {
                reply = answer(action, pin.isEmpty() ? null : user(pin), body);
            }
            StubServer.json(exchange, reply.toString());
        } catch (JSONException | RuntimeException e) {
            StubServer.reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String action, User user, JSONObject body) throws JSONException {
        String sku = body.optString("skuid");
        switch (action) {
            case "add_goods_into_cart":
                if (!catalogue.has(sku)) {
                    return fail("no such goods");
                }
                add(user, sku, body.optInt("num", 1));
                return cart(user);
            case "check_item":
            case "uncheck_item":
                for (Line line : lines(user, sku)) {
                    line.checked = "check_item".equals(action);
                }
                return cart(user);
            case "change_goods_num":
                for (Line line : lines(user, sku)) {
                    line.num = Math.max(1, body.optInt("num", line.num));
                }
                return cart(user);
            case "del_goods_from_cart":
                user.cart.removeAll(lines(user, sku));
                return cart(user);
            case "check_all_items":
            case "uncheck_all_items":
                for (Line line : user.cart) {
                    line.checked = "check_all_items".equals(action);
                }
                return cart(user);
            case "del_checked_goods":
                user.cart.removeIf(line -> line.checked);
                return cart(user);
            case "check_one_shop":
            case "uncheck_one_shop": {
                JSONArray skus = body.optJSONArray("skulist");
                for (int i = 0; skus != null && i < skus.length(); i++) {
                    for (Line line : lines(user, skus.getJSONObject(i).optString("skuId"))) {
                        line.checked = "check_one_shop".equals(action);
                    }
                }
                return cart(user);
            }
            case "get_shopping_cart":
                return cart(user);
            case "get_shopping_cart_goods_num": {
                int count = 0;
                for (Line line : user.cart) {
                    count += line.num;
                }
                return ok().put("count", String.valueOf(count));
            }
            case "get_stock_status":
                return ok().put("data", stock(body.optString("skuNum")));
            case "get_shop_name": {
                JSONArray infos = new JSONArray();
                for (String id : body.optString("shopids").split(",")) {
                    if (vendors.has(id)) {
                        infos.put(new JSONObject().put("venderId", id).put("title", vendors.getString(id)));
                    }
                }
                return ok().put("data", new JSONObject().put("shopInfos", infos));
            }
            case "user_address": {
                JSONArray list = new JSONArray();
                for (JSONObject a : user.addresses) {
                    list.put(new JSONObject().put("id", String.valueOf(a.getLong("Id"))).put("name", a.optString("Name"))
                            .put("mobile", a.optString("Mobile")).put("fullAddress", a.optString("Where"))
                            .put("addressDefault", String.valueOf(a.optBoolean("addressDefault")))
                            .put("provinceId", String.valueOf(a.optInt("IdProvince")))
                            .put("cityId", String.valueOf(a.optInt("IdCity")))
                            .put("townId", String.valueOf(a.optInt("IdTown"))));
                }
                return ok().put("data", new JSONObject().put("addressVOList", list));
            }
            case "default_address":
            case "update_address": {
                JSONObject address = address(user, body.optLong("addressId", -1));
                if (address != null) {
                    user.addressId = address.getLong("Id");
                    if ("default_address".equals(action)) {
                        for (JSONObject a : user.addresses) {
                            a.put("addressDefault", a == address);
                        }
                    }
                }
                return ok().put("data", new JSONObject().put("resultFlag", String.valueOf(address != null)));
            }
            case "get_orderinfolist": {
                String state = body.optString("state", "4096");
                JSONArray list = new JSONArray();
                for (int i = user.orders.size() - 1; i >= 0; i--) {
                    JSONObject order = user.orders.get(i);
                    if ("4096".equals(state) || state.equals(filter(order.getString("orderState")))) {
                        list.put(orderInfo(order));
                    }
                }
                return ok().put("data", new JSONObject().put("orderListInfos", list));
            }
            case "cancel_order": {
                JSONObject order = order(user, body.optString("orderId"));
                if (order == null || !"1".equals(order.getString("orderState"))) {
                    return fail("订单不能取消");
                }
                order.put("orderState", "-100").put("cancelled", System.currentTimeMillis());
                return ok();
            }
            case "get_trackinfo": {
                JSONObject order = order(user, body.optString("orderId"));
                if (order == null) {
                    return fail("no such order");
                }
                JSONArray lines = new JSONArray();
                JSONArray track = order.optJSONArray("track");
                for (int i = 0; track != null && i < track.length(); i++) {
                    JSONObject t = track.getJSONObject(i);
                    lines.put(new JSONObject().put("msgTime", String.valueOf(t.getLong("msgTime")))
                            .put("content", t.getString("content")).put("operator", t.getString("operator")));
                }
                return ok().put("data", new JSONObject().put("ziyingShowResult", lines).put("thirdPsShowResult", new JSONArray()));
            }
            case "cancel_refund": {
                JSONObject order = order(user, body.optString("orderId"));
                JSONArray steps = new JSONArray();
                if (order != null && order.has("cancelled")) {
                    steps.put(new JSONObject().put("operatorTime", String.valueOf(order.getLong("cancelled")))
                            .put("operatorRemark", "订单已取消").put("operatorPerson", "用户"));
                }
                return ok().put("data", steps);
            }
            case "coupon_list_num":
                return ok().put("data", new JSONObject().put("usablecount", String.valueOf(coupons(user, "usable").size()))
                        .put("usedcount", String.valueOf(coupons(user, "used").size()))
                        .put("oldcount", String.valueOf(coupons(user, "expired").size())));
            case "coupon_list_info": {
                int type = body.optInt("coupontype");
                JSONArray list = new JSONArray();
                for (JSONObject c : coupons(user, type == 0 ? "usable" : type == 1 ? "used" : "expired")) {
                    list.put(new JSONObject().put("id", c.getString("Id")).put("couponTypeT", c.getInt("CouponType"))
                            .put("discount", money(c.getDouble("Discount"))).put("quota", money(c.getDouble("Quota")))
                            .put("beginTimeStr", c.getString("TimeBegin")).put("endTimeStr", c.getString("TimeEnd"))
                            .put("createTimeStr", c.getString("TimeBegin")).put("useTimeStr", c.optString("useTime"))
                            .put("orderId", c.optString("orderId")).put("couponLimitInfo", c.getString("name"))
                            .put("platformDescription", "全平台"));
                }
                return ok().put("data", new JSONObject().put("couponcount", list.length()).put("coupontype", type)
                        .put("currentpage", 1).put("couponlist", list));
            }
            case "get_order_status": {
                String orderId = body.optString("orderId");
                statusPolls.merge(orderId, 1, Integer::sum);
                JSONObject order = order(user, orderId);
                // Payment is never confirmed here: every order answers unpaid (state 1), a
                // cancelled one also void (yn 0); a cash-on-delivery order's stored state 7 would
                // read as paid, so it is not passed on.
                boolean cancelled = order != null && "-100".equals(order.getString("orderState"));
                return ok().put("data", new JSONObject().put("yn", cancelled ? "0" : "1").put("orderState", "1"));
            }
            case "get_weixin": {
                JSONObject order = order(user, body.optString("orderId"));
                return ok().put("data", new JSONObject().put("isSuccess", String.valueOf(order != null))
                        .put("httpURL", "weixin://wxpay/stand-in?orderId=" + body.optString("orderId")));
            }
            case "get_onlinepay_bata":
                payReports.add(body.optString("orderId"));
                return ok();
            case "is_jwaccount":
                return user.jwAccount ? ok() : fail("not a jw account");
            case "get_currentorder":
                return oldCurrentOrder(user);
            case "goods_modify": {
                int id = body.optInt("paymentId", user.paymentId);
                if (id == 1 && !codAllowed(user)) {
                    return fail("部分商品不支持货到付款");
                }
                user.paymentId = id;
                return ok();
            }
            case "submit_order": {
                JSONObject result = submit(user, null).getJSONObject("submitOrder");
                return ok().put("data", new JSONObject().put("resultFlag", String.valueOf(result.getBoolean("Flag")))
                        .put("message", result.getString("Message")).put("orderId", String.valueOf(result.opt("OrderId"))));
            }
            default:
                return fail("unknown action " + action);
        }
    }

    private JSONObject cart(User user) throws JSONException {
        Map<String, JSONArray> shops = new LinkedHashMap<>();
        boolean all = !user.cart.isEmpty();
        for (Line line : user.cart) {
            JSONObject goods = catalogue.getJSONObject(line.sku);
            String vendor = goods.getString("vendor");
            JSONObject mainSku = new JSONObject().put("id", Long.parseLong(line.sku)).put("name", goods.getString("name"))
                    .put("imgUrl", goods.getString("img")).put("maxNum", 200)
                    .put("promotionPrice", new JSONObject().put("amount", money(goods.getDouble("price"))))
                    .put("discountPrice", new JSONObject().put("amount", money(goods.getDouble("price"))))
                    .put("rePrice", new JSONObject().put("amount", "0.00"));
            if (!"0".equals(vendor)) {
                mainSku.put("popInfo", new JSONObject().put("venderId", vendor).put("venderName", vendors.optString(vendor)));
            }
            JSONObject item = new JSONObject().put("itemType", 1).put("num", line.num)
                    .put("checkType", line.checked ? 1 : 0).put("mainSku", mainSku)
                    .put("promotion", new JSONObject().put("promoId", "0"));
            shops.computeIfAbsent(vendor, v -> new JSONArray()).put(item);
            all &= line.checked;
        }
        JSONArray list = new JSONArray();
        for (JSONArray sorted : shops.values()) {
            list.put(new JSONObject().put("sortedList", sorted));
        }
        JSONObject vo = new JSONObject().put("venderShopCartList", list).put("checkIsAll", all ? 1 : 0)
                .put("totalPromotionPrice", new JSONObject().put("amount", total(user)))
                .put("totalRePrice", new JSONObject().put("amount", 0));
        return ok().put("data", new JSONObject().put("sortedCartVO", vo));
    }

    /**
     * Stock text per "sku,num;sku,num": {"sku":{"a":state,"b":"1","c":count}} with state 33 (in
     * stock, count left), 34 (none) or 36 (pre-order); the app slices this text by position.
     */
    private String stock(String skuNum) throws JSONException {
        JSONObject out = new JSONObject();
        for (String pair : skuNum.split(";")) {
            String sku = pair.split(",")[0];
            JSONObject goods = catalogue.optJSONObject(sku);
            if (goods == null) {
                continue;
            }
            int left = goods.getInt("stock");
            String state = left > 0 ? "33" : left == 0 ? "34" : "36";
            out.put(sku, new JSONObject().put("a", state).put("b", "1").put("c", String.valueOf(left)));
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- gateway functions

    String gateway(String functionId, String pin, JSONObject body) throws JSONException {
        if (pin == null || pin.isEmpty()) {
            return new JSONObject().put("code", "3").put("message", "not logged in").toString();
        }
        synchronized (this) {
            return function(functionId, user(pin), body == null ? new JSONObject() : body).toString();
        }
    }

    private JSONObject function(String functionId, User user, JSONObject body) throws JSONException {
        JSONObject orderStr = body.optJSONObject("OrderStr");
        if (orderStr == null && body.optString("OrderStr").startsWith("{")) {
            orderStr = new JSONObject(body.optString("OrderStr"));
        }
        switch (functionId) {
            case "getAddressByPin": {
                JSONArray list = new JSONArray();
                for (JSONObject a : user.addresses) {
                    list.put(a);
                }
                return new JSONObject().put("code", "0").put("success", true).put("addressList", list);
            }
            case "saveConsigneeAddress": {
                if (orderStr == null) {
                    return new JSONObject().put("code", "1").put("message", "no address");
                }
                JSONObject address = address(user, orderStr.optLong("Id", 0));
                if (address == null) {
                    for (String field : new String[]{"Name", "Mobile", "Where"}) {
                        if (orderStr.optString(field).trim().isEmpty()) {
                            return new JSONObject().put("code", "1").put("message", "收货地址不完整");
                        }
                    }
                    address = new JSONObject(orderStr.toString()).put("Id", nextId.getAndIncrement())
                            .put("addressDefault", user.addresses.isEmpty());
                    user.addresses.add(address);
                }
                user.addressId = address.getLong("Id");
                return currentOrder(user);
            }
            case "currentOrder":
                return currentOrder(user);
            case "savePaymentShipment":
                if (orderStr != null) {
                    int id = orderStr.optInt("paymentId", user.paymentId);
                    if (id == 1 && !codAllowed(user)) {
                        return new JSONObject().put("code", "1").put("message", "部分商品不支持货到付款");
                    }
                    user.paymentId = id;
                }
                return currentOrder(user);
            case "paymentType": {
                JSONArray groups = new JSONArray();
                for (boolean cod : new boolean[]{true, false}) {
                    JSONArray skus = new JSONArray();
                    for (Line line : checked(user)) {
                        JSONObject goods = catalogue.getJSONObject(line.sku);
                        if (goods.getBoolean("cod") == cod) {
                            skus.put(new JSONObject().put("skuId", Long.parseLong(line.sku)).put("skuNum", line.num)
                                    .put("skuName", goods.getString("name")).put("skuImgUrl", goods.getString("img")));
                        }
                    }
                    if (skus.length() > 0) {
                        groups.put(new JSONObject().put("showSku", skus).put("payMentType", new JSONArray()
                                .put(new JSONObject().put("id", 4).put("available", true).put("selected", user.paymentId == 4))
                                .put(new JSONObject().put("id", 1).put("available", cod).put("selected", user.paymentId == 1))));
                    }
                }
                return new JSONObject().put("code", 0).put("paymentInfo", groups);
            }
            case "useOrCancelCoupon":
                if (orderStr != null) {
                    JSONObject coupon = coupon(user, orderStr.optString("Id"));
                    boolean select = orderStr.optBoolean("Selected");
                    if (coupon != null && (!select || usable(user, coupon))) {
                        coupon.put("Selected", select);
                    }
                }
                return coupons(user);
            case "getCashCouponsNew":
                return coupons(user);
            case "submitOrder":
                return submit(user, orderStr);
            default:
                return new JSONObject().put("code", "1").put("message", "unknown function " + functionId);
        }
    }

    private JSONObject currentOrder(User user) throws JSONException {
        List<Line> lines = checked(user);
        if (lines.isEmpty()) {
            return new JSONObject().put("code", "1").put("message", "没有选中的商品");
        }
        double goods = Double.parseDouble(total(user));
        double discount = discount(user);
        double pay = Math.max(0, goods - discount);
        JSONArray commodities = new JSONArray();
        int count = 0;
        for (Line line : lines) {
            JSONObject g = catalogue.getJSONObject(line.sku);
            commodities.put(new JSONObject().put("id", line.sku).put("name", g.getString("name")).put("num", String.valueOf(line.num))
                    .put("num_int", line.num).put("imageUrl", g.getString("img")).put("isMainSku", true)
                    .put("jdPrice", money(g.getDouble("price"))));
            count += line.num;
        }
        JSONArray yunfee = new JSONArray()
                .put(new JSONObject().put("label", "商品总额").put("operator", "").put("value", money(goods)))
                .put(new JSONObject().put("label", "运费").put("operator", "+").put("value", "0.00"))
                .put(new JSONObject().put("label", "优惠券").put("operator", "-").put("value", money(discount)))
                .put(new JSONObject().put("label", "应付总额").put("operator", "").put("value", money(pay)));
        JSONObject info = new JSONObject()
                .put("invoice", new JSONObject().put("InvoiceTitle", "个人").put("InvoiceContentsType", "明细").put("InvoiceTypeName", "电子发票"))
                .put("payShipMap", new JSONObject().put("payment", new JSONObject().put("paymentId", user.paymentId)))
                .put("commodities", commodities).put("imageDomain", "/files/")
                .put("virtualPay", new JSONObject().put("FactPrice", pay).put("CouponDiscount", discount))
                .put("transferJson", new JSONObject().put("paymentType", user.paymentId).put("addressId", user.addressId)
                        .put("price", pay).put("productCount", count))
                .put("param", new JSONObject().put("isLastOrder", true).put("solidCard", false).put("isMSupportJZD", false));
        JSONObject address = address(user, user.addressId);
        if (address != null) {
            info.put("address", address);
        }
        return new JSONObject().put("code", "0").put("yunfeeList", yunfee).put("lastOderInfo", info);
    }

    /** The older order confirmation's view of the current order: the checked goods, the chosen address and payment. */
    private JSONObject oldCurrentOrder(User user) throws JSONException {
        JSONArray skus = new JSONArray();
        for (Line line : checked(user)) {
            skus.put(new JSONObject().put("skuName", catalogue.getJSONObject(line.sku).getString("name"))
                    .put("skuNum", String.valueOf(line.num)));
        }
        if (skus.length() == 0) {
            return fail("没有选中的商品");
        }
        JSONObject a = address(user, user.addressId);
        JSONObject order = new JSONObject()
                .put("orderPriceVO", new JSONObject().put("cartTotalPrice", total(user)).put("orderTotalFee", "0"))
                .put("combinationPaymentVO", new JSONObject().put("mainPaymentTypeVO", new JSONObject()
                        .put("paymentId", String.valueOf(user.paymentId)).put("supportedSkuVOs", skus)))
                .put("addressVO", new JSONObject().put("areaName", "").put("addressDetail", a == null ? "" : a.optString("Where"))
                        .put("name", a == null ? "" : a.optString("Name")).put("mobile", a == null ? "" : a.optString("Mobile")))
                .put("combinationShipmentVO", new JSONObject().put("jdShipmentTypeVO", new JSONObject()
                        .put("selectedFlag", String.valueOf(codAllowed(user))).put("shipmentType", "65")));
        return ok().put("data", new JSONObject().put("orderVO", order));
    }

    private JSONObject coupons(User user) throws JSONException {
        JSONArray list = new JSONArray();
        int selected = 0;
        for (JSONObject c : coupons(user, "usable")) {
            boolean usable = usable(user, c);
            selected += c.getBoolean("Selected") ? 1 : 0;
            list.put(new JSONObject().put("Id", c.getString("Id")).put("Key", c.getString("Key")).put("name", c.getString("name"))
                    .put("CanUsed", usable || c.getBoolean("Selected")).put("Selected", c.getBoolean("Selected"))
                    .put("readOnly", !c.getBoolean("Selected") && !usable && anySelected(user))
                    .put("CouponType", c.getInt("CouponType")).put("Discount", money(c.getDouble("Discount")))
                    .put("couponDiscount", money(c.getDouble("Discount"))).put("Quota", c.getInt("Quota"))
                    .put("discountStr", "满" + c.getInt("Quota") + "减" + c.getInt("Discount")).put("verderId", "0")
                    .put("TimeBegin", c.getString("TimeBegin")).put("TimeEnd", c.getString("TimeEnd")));
        }
        return new JSONObject().put("code", "0").put("usedElecCoupons", new JSONObject().put("appSelectNum", selected)
                .put("discountFee", money(discount(user))).put("Coupons", list));
    }

    private JSONObject submit(User user, JSONObject orderStr) throws JSONException {
        JSONObject result = new JSONObject().put("Flag", false);
        List<Line> lines = checked(user);
        JSONObject address = address(user, user.addressId);
        boolean needsPassword = false;
        for (JSONObject c : user.coupons) {
            needsPassword |= c.getBoolean("Selected") && c.getInt("CouponType") == 0;
        }
        String password = orderStr == null ? "" : orderStr.optString("securityPayPassword");
        if (lines.isEmpty()) {
            result.put("Message", "没有选中的商品");
        } else if (address == null) {
            result.put("Message", "请填写收货地址");
        } else if (needsPassword && !user.payPassword.equals(password)) {
            result.put("Message", "支付密码错误");
        } else if (user.paymentId == 1 && !codAllowed(user)) {
            result.put("Message", "部分商品不支持货到付款");
        } else {
            for (Line line : lines) {
                if (catalogue.getJSONObject(line.sku).getInt("stock") == 0) {
                    return new JSONObject().put("code", "0").put("submitOrder",
                            result.put("Message", catalogue.getJSONObject(line.sku).getString("name") + " 无货"));
                }
            }
            double pay = Math.max(0, Double.parseDouble(total(user)) - discount(user));
            long orderId = nextId.getAndIncrement();
            long now = System.currentTimeMillis();
            JSONArray orderLines = new JSONArray();
            for (Line line : lines) {
                orderLines.put(new JSONObject().put("sku", line.sku).put("num", line.num));
            }
            user.orders.add(new JSONObject().put("orderId", orderId).put("dateSubmit", now).put("paymentId", user.paymentId)
                    .put("orderState", user.paymentId == 1 ? "7" : "1").put("pay", pay).put("lines", orderLines)
                    .put("name", address.optString("Name"))
                    .put("track", new JSONArray().put(new JSONObject().put("msgTime", now)
                            .put("content", "您提交了订单，请等待系统确认").put("operator", "系统"))));
            for (JSONObject c : user.coupons) {
                if (c.getBoolean("Selected")) {
                    c.put("Selected", false).put("state", "used").put("orderId", String.valueOf(orderId))
                            .put("useTime", String.valueOf(now));
                }
            }
            user.cart.removeAll(lines);
            result.put("Flag", true).put("OrderId", orderId).put("IdPaymentType", user.paymentId).put("FactPrice", pay)
                    .put("Message", "");
        }
        return new JSONObject().put("code", "0").put("submitOrder", result);
    }

    private JSONObject orderInfo(JSONObject order) throws JSONException {
        JSONArray wares = new JSONArray();
        double sum = 0;
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject goods = catalogue.getJSONObject(line.getString("sku"));
            wares.put(new JSONObject().put("name", goods.getString("name")).put("imgPath", goods.getString("img"))
                    .put("productId", line.getString("sku")).put("num", String.valueOf(line.getInt("num"))));
            sum += goods.getDouble("price") * line.getInt("num");
        }
        return new JSONObject().put("orderId", String.valueOf(order.getLong("orderId")))
                .put("dateSubmit", String.valueOf(order.getLong("dateSubmit")))
                .put("shouldPay", money(order.optDouble("pay", sum))).put("customerName", order.optString("name", "张三"))
                .put("orderState", order.getString("orderState")).put("yn", "-100".equals(order.getString("orderState")) ? "0" : "1")
                .put("orderWareInfos", wares);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The order list's filter value (1 unpaid, 128 awaiting delivery, 1024 done, -1 cancelled) of a
     * stored order state, which uses the order codes the app reads (1 awaiting payment, 7 awaiting
     * dispatch, 18 done, -100 cancelled, ...).
     */
    private static String filter(String orderState) {
        switch (Integer.parseInt(orderState)) {
            case -100:
                return "-1";
            case 0:
            case 1:
            case 2:
            case 3:
            case 19:
                return "1";
            case 18:
            case 20:
            case 24:
                return "1024";
            default:
                return "128";
        }
    }

    private void add(User user, String sku, int num) {
        for (Line line : user.cart) {
            if (line.sku.equals(sku)) {
                line.num += num;
                return;
            }
        }
        Line line = new Line();
        line.sku = sku;
        line.num = num;
        user.cart.add(line);
    }

    private static List<Line> lines(User user, String sku) {
        List<Line> out = new ArrayList<>();
        for (Line line : user.cart) {
            if (line.sku.equals(sku)) {
                out.add(line);
            }
        }
        return out;
    }

    private static List<Line> checked(User user) {
        List<Line> out = new ArrayList<>();
        for (Line line : user.cart) {
            if (line.checked) {
                out.add(line);
            }
        }
        return out;
    }

    private String total(User user) throws JSONException {
        double sum = 0;
        for (Line line : checked(user)) {
            sum += catalogue.getJSONObject(line.sku).getDouble("price") * line.num;
        }
        return money(sum);
    }

    private boolean codAllowed(User user) throws JSONException {
        for (Line line : checked(user)) {
            if (!catalogue.getJSONObject(line.sku).getBoolean("cod")) {
                return false;
            }
        }
        return true;
    }

    private static List<JSONObject> coupons(User user, String state) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : user.coupons) {
            if (state.equals(c.optString("state"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static JSONObject coupon(User user, String id) {
        for (JSONObject c : user.coupons) {
            if (c.optString("Id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** One coupon per order, and only when the selected goods reach its quota. */
    private boolean usable(User user, JSONObject coupon) throws JSONException {
        return "usable".equals(coupon.optString("state")) && !anySelected(user)
                && Double.parseDouble(total(user)) >= coupon.getDouble("Quota");
    }

    private static boolean anySelected(User user) {
        for (JSONObject c : user.coupons) {
            if (c.optBoolean("Selected")) {
                return true;
            }
        }
        return false;
    }

    private static double discount(User user) throws JSONException {
        double sum = 0;
        for (JSONObject c : user.coupons) {
            if (c.getBoolean("Selected")) {
                sum += c.getDouble("Discount");
            }
        }
        return sum;
    }

    private static JSONObject address(User user, long id) throws JSONException {
        for (JSONObject a : user.addresses) {
            if (a.getLong("Id") == id) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject order(User user, String id) throws JSONException {
        for (JSONObject o : user.orders) {
            if (String.valueOf(o.getLong("orderId")).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("code_mess", "success");
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("code", 1).put("code_mess", message);
    }
}
