package com.jd.smartservicetwo.devicecard;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the device card list: its logo and name, and its devices as cards (is_weilian
 * 1) or as devices of a voice skill (skill_id).
 */
public class CategoryCardBean implements Serializable {

    private int is_weilian;
    private String category_logo;
    private String category_name;
    public String skill_id;
    private List<CardBean> cards;
    private List<CardBean> devices;

    public int getIs_weilian() {
        return is_weilian;
    }

    public String getCategory_logo() {
        return category_logo;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<CardBean> getCards() {
        return cards;
    }

    public List<CardBean> getDevices() {
        return devices;
    }
}
