/*
 * Holds the values returned when activation succeeds: identifiers, an access key, server time,
 * three lists of server addresses, a JSON object and an auth value. org.json's JSONObject is not
 * Serializable, so c_idt is transient. Custom writeObject/readObject carry it as JSON text after
 * the default fields, and the two must read and write in the same order. getC_idt renames one key
 * inside that object in place.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveSucceed implements Serializable {

    private String feed_id;
    private String access_key;
    private String server_time;
    /**
     * This list and the two below are stored by reference, so a caller's later changes show here.
     */
    private List<String> server_ip;
    private List<String> aes_server_ip;
    private List<String> joylink_server;
    private transient JSONObject c_idt;
    private String cloud_auth_value;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Writes null when c_idt is absent, so readObject can tell that case apart from an empty
        // object.
        out.writeObject(c_idt == null ? null : c_idt.toString());
    }

    /**
     * Reads the default fields first, then the string written last by writeObject, matching its
     * order.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            c_idt = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            // Malformed JSON text makes deserialization fail as an IOException instead of yielding
            // a partly built object.
            throw new IOException(e);
        }
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public List<String> getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(List<String> server_ip) {
        this.server_ip = server_ip;
    }

    public List<String> getAes_server_ip() {
        return aes_server_ip;
    }

    public void setAes_server_ip(List<String> aes_server_ip) {
        this.aes_server_ip = aes_server_ip;
    }

    public List<String> getJoylink_server() {
        return joylink_server;
    }

    public void setJoylink_server(List<String> joylink_server) {
        this.joylink_server = joylink_server;
    }

    /**
     * Changes the stored object itself. For example, {"device_random_sig":"x"} becomes
     * {"cloud_sig":"x"}, and later calls do nothing because the old key is gone. An existing
     * cloud_sig value is overwritten.
     */
    public JSONObject getC_idt() {
        // rename "device_random_sig" to "cloud_sig"
        if (c_idt!=null && c_idt.has("device_random_sig")) {
            try {
                String sign = c_idt.optString("device_random_sig");
                c_idt.put("cloud_sig",sign);
                c_idt.remove("device_random_sig");
            } catch (JSONException e) {
                // If put throws, remove is skipped, so the old key stays and the object is
                // returned as it is.
                e.printStackTrace();
            }
        }
        return c_idt;
    }

    /**
     * Keeps the caller's reference, so the rename in getC_idt also changes the caller's object.
     */
    public void setC_idt(JSONObject c_idt) {
        this.c_idt = c_idt;
    }

    public String getCloud_auth_value() {
        return cloud_auth_value;
    }

    public void setCloud_auth_value(String cloud_auth_value) {
        this.cloud_auth_value = cloud_auth_value;
    }
}
