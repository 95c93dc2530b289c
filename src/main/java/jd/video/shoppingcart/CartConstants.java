/*
 * Holds the cart item type codes (single goods 1, suit 5, gift 13, and 11) plus string constants
 * named as request keys and function ids for cart calls.
 */
package jd.video.shoppingcart;

public interface CartConstants {
    int ITEM_TYPE_SINGLE = 1; // 正常的商品（单品）
    int ITEM_TYPE_MINUS = 11;
    int ITEM_TYPE_GIVE = 13; // 赠品（单品加赠品-→赠品）
    int ITEM_TYPE_SUIT = 5; // 套装商品

    String KEY_CART_UUID = "cartuuid";
    String FUNCTION_ID_SYNC_CART = "cart";
    String FUNCTION_ID_UNCHECKED_ALL = "cartUnCheckAll";
    String KEY_COORD_TYPE = "coord_type";
    String KEY_LONGITUDE = "longitude";
    String KEY_LATITUDE = "latitude";
    String KEY_REFER = "refer";
    String KEY_RESPONSE = "response";
    String KEY_SPECIAL_ID = "specialId";
}
