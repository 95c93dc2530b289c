/*
 * Serializable data for one device card: ids, name, image list, control descriptors and the
 * device's data streams, plus mutable display state (power, position, current value) that the
 * screen flips in place. getCurrentValue derives an on/off value by matching the first control's
 * stream id against the streams list and caches the result. getStatus turns the stored status into
 * "1" for cards that match certain type rules when it is called with isWL set to 1. The nested
 * Streams, CardControl and CardImage classes hold the list entries.
 */
package com.jd.smartservicetwo.devicecard;

import android.text.TextUtils;

import com.jd.smartservicetwo.utils.PuidUtil;

import java.io.Serializable;
import java.util.List;

public class CardBean implements Serializable {

    public String cid;
    public String feed_id;
    public String device_id;
    public String skillId;
    /**
     * Defaults to "0" and is returned by getStatus whenever none of its override rules apply.
     */
    private String status = "0";
    private String icon_url;
    private String puid;
    private String config_type;
    private String device_name;
    private String[] stream_type_list;
    private String version;
    private String card_name;
    private List<CardImage> c_image_url;
    private List<CardControl> card_control;
    private List<Streams> streams;
    private int has_control_speech;
    public int device_online_status;
    public int power;
    public boolean isPower;
    public boolean isWeiLian;//是否微联
    /**
     * Adapter position of this card, used by the screen to refresh only this item.
     */
    public int position;
    /**
     * Cached value, either built by getCurrentValue or set directly; null or empty means it has
     * not been derived yet.
     */
    private String currentValue;


    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getCurrentValue() {

        // TextUtils.isEmpty treats null and "" alike, so the lookup below runs again on every call
        // until it finds a value.
        if (!TextUtils.isEmpty(currentValue)) {
            return currentValue;
        }

        // Only the first control entry decides which stream supplies the value.
        String streamId = card_control.get(0).getStream_id();
        if (streams != null && !streams.isEmpty()) {
            // The loop does not stop at a match, so when several streams share the id the last one
            // wins.
            for (int i = 0; i < streams.size(); i++) {
                if (streamId.equals(streams.get(i).getStream_id())) {
                    currentValue = streams.get(i).getCurrent_value().toString();
                    // Maps on/off words to the same "1"/"0" form the screen toggles; for example a
                    // matching stream with current value "on" stores and returns "1", while "25"
                    // is kept as "25".
                    if ("on".equals(currentValue)) {
                        currentValue = "1";
                    } else if ("off".equals(currentValue)) {
                        currentValue = "0";
                    }
                }
            }
        }
        // With no matching stream this returns whatever was cached before, null or empty.
        return this.currentValue;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Streams> getStreams() {
        return streams;
    }

    public void setStreams(List<Streams> streams) {
        this.streams = streams;
    }

    public int getHas_control_speech() {
        return has_control_speech;
    }

    public void setHas_control_speech(int has_control_speech) {
        this.has_control_speech = has_control_speech;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getPuid() {
        return puid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConfig_type() {
        return config_type;
    }

    public String[] getStream_type_list() {
        return stream_type_list;
    }

    public String getCard_name() {
        return card_name;
    }

    /**
     * For isWL == 1 the answer is forced to "1" when the card has any stream type, its config type
     * is "1120" or "2001", or PuidUtil.isQuickPointPuid accepts its puid; otherwise, and for every
     * other isWL, the stored status is returned.
     */
    public String getStatus(int isWL) {
        if (isWL == 1) {
            if ((getStream_type_list() != null && getStream_type_list().length > 0) || ("1120").equals(getConfig_type()) || ("2001").equals(getConfig_type())) {
                return "1";
            } else if (PuidUtil.isQuickPointPuid(getPuid())) {
                return "1";
            }
        }
        return status;
    }

    public String getCardName() {
        return card_name;
    }

    public String getCardImg() {
        // Returns the url of the first image named "app_pic_url", and "" when the list is null,
        // empty or has no such entry; the nested class's private fields can be read here because
        // it is a member of this class.
        if (c_image_url != null && !c_image_url.isEmpty()) {
            for (int i = 0; i < c_image_url.size(); i++) {
                if ("app_pic_url".equals(c_image_url.get(i).name)) {
                    return c_image_url.get(i).url;
                }
            }
        }
        return "";
    }

    public List<CardControl> getCard_control() {
        return card_control;
    }

    public void setCard_control(List<CardControl> card_control) {
        this.card_control = card_control;
    }

    public static class Streams implements Serializable {
        private String stream_id;
        /**
         * Kept as Object and read through toString by getCurrentValue, so non-string values come
         * out in their toString form.
         */
        private Object current_value;
        private String stream_name;
        private String ptype;
        private String at;
        private int stream_type;
        private int is_enum;
        private String units;//单位
        private int min_value;
        public Object value_des;

        public Object getCurrent_value() {
            return current_value;
        }

        public void setCurrent_value(String current_value) {
            this.current_value = current_value;
        }

        public int getIs_enum() {
            return is_enum;
        }

        public void setIs_enum(int is_enum) {
            this.is_enum = is_enum;
        }

        public int getStream_type() {
            return stream_type;
        }

        public void setStream_type(int stream_type) {
            this.stream_type = stream_type;
        }

        public String getStream_name() {
            return stream_name;
        }

        public void setStream_name(String stream_name) {
            this.stream_name = stream_name;
        }

        public String getAt() {
            return at;
        }

        public void setAt(String at) {
            this.at = at;
        }

        public String getStream_id() {
            return stream_id;
        }

        public void setStream_id(String stream_id) {
            this.stream_id = stream_id;
        }

        public String getPtype() {
            return ptype;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public int getMin_value() {
            return min_value;
        }

        public void setMin_value(int min_value) {
            this.min_value = min_value;
        }
    }

    public static class CardControl implements Serializable {
        private String stream_id;
        private String stream_text;
        private List<Object> options;

        public String getStream_text() {
            return stream_text;
        }

        public void setStream_text(String stream_text) {
            this.stream_text = stream_text;
        }

        public String getStream_id() {
            return stream_id;
        }

        public void setStream_id(String stream_id) {
            this.stream_id = stream_id;
        }
    }

    public static class CardImage implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
