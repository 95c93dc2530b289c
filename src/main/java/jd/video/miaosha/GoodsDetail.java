/*
 * Holds one product's detail. The pop flag, vendor id and description are private and reached only
 * through getters and setters. The colour, size, colour-size and spec lists are public fields that
 * their accessors also expose.
 */
package jd.video.miaosha;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetail {

    /**
     * Kept as a String rather than a boolean, so callers compare text values themselves.
     */
    private String isPop;//是否是pop
    private String venderID;//商家id
    /**
     * These list fields start with a capital letter while their accessors are getColor, setSize
     * and so on, so the field name and the accessor-derived property name differ in case.
     */
    public ArrayList<String> Color;
    public ArrayList<String> Size;
    public List<Colorsize> ColorSize;
    public ArrayList<String> Spec;
    private String description;//商品描述

    public String getIsPop() {
        return isPop;
    }

    public void setIsPop(String isPop) {
        this.isPop = isPop;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object too.
     */
    public List<Colorsize> getColorSize() {
        return ColorSize;
    }

    public void setColorSize(List<Colorsize> colorSize) {
        ColorSize = colorSize;
    }

    public ArrayList<String> getColor() {
        return Color;
    }

    public void setColor(ArrayList<String> color) {
        Color = color;
    }

    public ArrayList<String> getSize() {
        return Size;
    }

    public void setSize(ArrayList<String> size) {
        Size = size;
    }

    public String getVenderID() {
        return venderID;
    }

    public void setVenderID(String venderID) {
        this.venderID = venderID;
    }

    public ArrayList<String> getSpec() {
        return Spec;
    }

    public void setSpec(ArrayList<String> spec) {
        Spec = spec;
    }


}
