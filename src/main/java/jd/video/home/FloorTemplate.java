package jd.video.home;

import com.weltetia.sdk.platform.floor.entity.BaseTemplateEntity;

import org.json.JSONObject;

/**
 * One floor of the home page as "t/homelist" lists it ({"type": ..., "data": {...}}): the type
 * picks the floor class, mData keeps the floor data as a JSON string for the floor to parse.
 */
public class FloorTemplate extends BaseTemplateEntity {

    public static final String TYPE_TOP = "top";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_MIAOSHA = "miaosha";
    public static final String TYPE_PROMOTIONS = "promotions";
    public static final String TYPE_SINGLE_PROMOTION = "singlePromotion";

    /** floor data as a JSON string ("" when the floor has none) */
    public Object mData;
    private final String mType;
    private final int mIndex;
    /**
     * False until set. HomeActivity builds floors only for templates marked with addToFloor(true).
     */
    private boolean mAddToFloor;

    public FloorTemplate(String type, String data) {
        mType = type;
        mData = data;
        // Index -1 marks a floor not taken from the "floors" list.
        mIndex = -1;
    }

    /**
     * @param floor one entry of "floors"; null gives a floor without type and data
     */
    public FloorTemplate(JSONObject floor, int index) {
        mIndex = index;
        if (floor == null) {
            // An empty type matches no floor type, so no floor is built for it.
            mType = "";
            mData = "";
            return;
        }
        mType = floor.optString("type");
        Object data = floor.opt("data");
        // JSONObject.NULL is JSON null, not Java null; both become "". Objects and arrays are kept
        // as JSON text, e.g. {"a":1} stays "{"a":1}".
        mData = data == null || data == JSONObject.NULL ? "" : data.toString();
    }

    public String getType() {
        return mType;
    }

    public int getIndex() {
        return mIndex;
    }

    public void addToFloor(boolean add) {
        mAddToFloor = add;
    }

    public boolean isAddToFloor() {
        return mAddToFloor;
    }
}
