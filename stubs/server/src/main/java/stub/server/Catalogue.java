package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The one product catalogue of the stand-in (data/catalogue.json) that every handler reads, so a
 * sku is the same product on every screen: name, price, market price, price tag, image, stock,
 * cash on delivery, vendor (pop: a third-party shop; else self-operated), category, sales,
 * comments, date and variant (group, color, size, spec). Also the coupons, their common details
 * and the flash-sale discount.
 */
public final class Catalogue {

    static final JSONObject DATA;

    static {
        try {
            DATA = new JSONObject(new String(StubServer.data("catalogue.json"), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/server/data/catalogue.json", e);
        }
    }

    private Catalogue() {
    }

    /** The product of sku with every field filled in (defaults for those the data leaves out), or null. */
    public static JSONObject product(String sku) {
        JSONObject from = DATA.optJSONObject("products").optJSONObject(sku == null ? "" : sku.trim());
        if (from == null) {
            return null;
        }
        try {
            JSONObject p = new JSONObject(from.toString()).put("sku", sku.trim());
            p.put("market", p.optString("market", p.getString("price"))).put("tag", p.optString("tag"))
                    .put("image", p.optString("image", "/files/img/product.png"))
                    .put("stock", p.optInt("stock", 20)).put("cod", p.optBoolean("cod", true))
                    .put("vendor", p.optString("vendor", "1000")).put("pop", p.optBoolean("pop"))
                    .put("description", p.optString("description", sku.trim()));
            for (String key : new String[]{"cat2", "cat3", "date", "group", "color", "size", "spec"}) {
                p.put(key, p.optString(key));
            }
            return p.put("sales", p.optInt("sales")).put("comments", p.optInt("comments"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every product, in the data's order. */
    public static List<JSONObject> products() {
        List<JSONObject> all = new ArrayList<>();
        for (Iterator<String> skus = DATA.optJSONObject("products").keys(); skus.hasNext(); ) {
            all.add(product(skus.next()));
        }
        return all;
    }

    /** The flash-sale price of a product: its price less the flash discount. */
    public static String flashPrice(JSONObject product) throws JSONException {
        return String.format(Locale.US, "%.2f", Double.parseDouble(product.getString("price")) * DATA.getDouble("flashDiscount"));
    }

    public static JSONArray coupons() {
        return DATA.optJSONArray("coupons");
    }
}
