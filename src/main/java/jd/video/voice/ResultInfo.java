/*
 * Holds the slots of one voice command as read-only values. There are no setters and no
 * constructor arguments, so every field is filled only by deserialization, and screens read them
 * through the getters.
 */
package jd.video.voice;

import java.io.Serializable;

/**
 * The slots of a voice command (product, hours, filters, counts, grid position), passed to screens
 * in the voice broadcast.
 */
public class ResultInfo implements Serializable {

    private String product;
    private String hour_12;
    private String hour_24;
    private String filter;
    private String filter1;
    private String cri;
    /**
     * An int slot that the answer leaves out stays 0, so a count or grid position of 0 cannot be
     * told apart from a missing one.
     */
    private int num;
    private int row;
    private int col;
    private int amount;

    public String getProduct() {
        return product;
    }

    public String getHour_12() {
        return hour_12;
    }

    public String getHour_24() {
        return hour_24;
    }

    public String getFilter() {
        return filter;
    }

    public String getFilter1() {
        return filter1;
    }

    public String getCri() {
        return cri;
    }

    public int getNum() {
        return num;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public int getAmount() {
        return amount;
    }
}
