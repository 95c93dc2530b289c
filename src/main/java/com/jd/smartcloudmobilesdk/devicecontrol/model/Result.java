/*
 * A serializable bean for one device entry: its device record, product, sharing info, stream list
 * and a list of further Result entries under main_device, so entries can nest as a tree. Each
 * accessor stores or returns the reference as given, without copying or validating it. Java
 * serialization of an instance works only if every non-null nested object is itself serializable.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

    private ResultDevice device;
    private ResultProduct product;
    private ResultShareInfo shared_info;
    private List<Stream> streams;
    private ResultH5 h5;

    /**
     * Holds objects of this same class, and toString prints them through their own toString, so
     * output depth follows the nesting in the data.
     */
    private List<Result> main_device;
    /**
     * Stays 0 when never set, since an int field can't be null.
     */
    private int newdesc;

    public void setNewdesc(int newdesc) {
        this.newdesc = newdesc;
    }

    public int getNewdesc() {
        return newdesc;
    }

    public List<Result> getMain_device() {
        return main_device;
    }

    public void setMain_device(List<Result> main_device) {
        this.main_device = main_device;
    }

    public ResultH5 getH5() {
        return h5;
    }

    public void setH5(ResultH5 h5) {
        this.h5 = h5;
    }

    public ResultDevice getDevice() {
        return device;
    }

    public void setDevice(ResultDevice device) {
        this.device = device;
    }

    public ResultProduct getProduct() {
        return product;
    }

    public void setProduct(ResultProduct product) {
        this.product = product;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public ResultShareInfo getShared_info() {
        return shared_info;
    }

    public void setShared_info(ResultShareInfo shared_info) {
        this.shared_info = shared_info;
    }

    /**
     * Null fields print as the text "null" through string concatenation rather than throwing.
     */
    @Override
    public String toString() {
        return "Result{" +
                "device=" + device +
                ", product=" + product +
                ", shared_info=" + shared_info +
                ", streams=" + streams +
                ", h5=" + h5 +
                ", main_device=" + main_device +
                ", newdesc=" + newdesc +
                '}';
    }
}
