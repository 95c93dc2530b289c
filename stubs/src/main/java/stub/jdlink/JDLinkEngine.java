package stub.jdlink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native joylink configuration engine (libJDLinklib: JDLink.joylink2_cmd_exec,
 * joylink2_onestep_config, JDConfig.startWifiConfig) together with the LAN devices it talks to.
 * A device is powered on either waiting for network set-up (powerOn) or already on the LAN
 * (plugIn). A one-step or smart configuration carrying an SSID brings every waiting device onto
 * the LAN with that SSID and password; a scan (cmd 2) lists the LAN devices of a product; an
 * activation write (cmd 3) stores the feed id and keys on the device it names.
 */
public class JDLinkEngine {

    /** One device on (or waiting to join) the LAN. */
    public static class Device {
        public final String mac;
        public final String productUuid;
        public String ssid;
        public String password;
        public String feedId = "0";
        public String accessKey;
        public String lastAppRand;

        Device(String mac, String productUuid) {
            this.mac = mac;
            this.productUuid = productUuid;
        }
    }

    private static final Map<String, Device> WAITING = new LinkedHashMap<>();
    private static final Map<String, Device> LAN = new LinkedHashMap<>();

    public static synchronized void reset() {
        WAITING.clear();
        LAN.clear();
    }

    /** A device switched on in set-up mode, not yet on any network. */
    public static synchronized Device powerOn(String mac, String productUuid) {
        Device device = new Device(mac, productUuid);
        WAITING.put(mac, device);
        return device;
    }

    /** A device already on the LAN. */
    public static synchronized Device plugIn(String mac, String productUuid) {
        Device device = new Device(mac, productUuid);
        LAN.put(mac, device);
        return device;
    }

    public static synchronized Device device(String mac) {
        Device device = LAN.get(mac);
        return device != null ? device : WAITING.get(mac);
    }

    public static String version() {
        return "joylink2-standin";
    }

    /** One-step configuration packet: JSON {ssid, pass, key} as JDLinkConfig sends it. */
    public static synchronized int oneStepConfig(byte[] packet, int length) {
        try {
            JSONObject config = new JSONObject(new String(packet, 0, length, StandardCharsets.UTF_8));
            return joinWaiting(config.optString("ssid"), config.optString("pass"));
        } catch (JSONException e) {
            return -1;
        }
    }

    /** Smart configuration (JDConfig.startWifiConfig): the SSID and password broadcast to waiting devices. */
    public static synchronized int startWifiConfig(String ssid, String password) {
        return joinWaiting(ssid, password);
    }

    private static int joinWaiting(String ssid, String password) {
        if (ssid == null || ssid.isEmpty()) {
            return -1;
        }
        List<Device> joined = new ArrayList<>(WAITING.values());
        for (Device device : joined) {
            device.ssid = ssid;
            device.password = password;
            WAITING.remove(device.mac);
            LAN.put(device.mac, device);
        }
        return joined.size();
    }

    /** joylink2_cmd_exec: cmd 2 scans the LAN, cmd 3 writes activation data to a device. */
    public static synchronized String cmdExec(String input) {
        try {
            JSONObject cmd = new JSONObject(input);
            switch (cmd.optInt("cmd")) {
                case 2:
                    return scan(cmd);
                case 3:
                    return writeActivation(cmd);
                default:
                    return error("-2", "unknown cmd");
            }
        } catch (JSONException e) {
            return error("-1", "bad command");
        }
    }

    private static String scan(JSONObject cmd) throws JSONException {
        String productUuid = cmd.optString("productuuid");
        JSONObject idt = cmd.optJSONObject("idt");
        String appRand = idt == null ? "" : idt.optString("app_rand");
        JSONArray devices = new JSONArray();
        int port = 4320;
        for (Device device : LAN.values()) {
            if (!productUuid.isEmpty() && !productUuid.equals(device.productUuid)) {
                continue;
            }
            device.lastAppRand = appRand;
            JSONObject d = new JSONObject();
            d.put("mac", device.mac);
            d.put("ip", "127.0.0.1");
            d.put("port", port++);
            d.put("feedid", device.feedId);
            d.put("productuuid", device.productUuid);
            d.put("devkey", Integer.toHexString(device.mac.hashCode()));
            d.put("lancon", 1);
            d.put("trantype", 1);
            d.put("devtype", 0);
            d.put("protocol", 0);
            d.put("state", "0".equals(device.feedId) ? 0 : 1);
            JSONObject dIdt = new JSONObject();
            dIdt.put("type", 0);
            dIdt.put("pub_key", device.mac);
            dIdt.put("sig", Integer.toHexString((device.mac + appRand).hashCode()));
            d.put("d_idt", dIdt);
            devices.put(d);
        }
        JSONObject result = new JSONObject();
        result.put("code", "0");
        result.put("device", devices);
        return result.toString();
    }

    private static String writeActivation(JSONObject cmd) throws JSONException {
        JSONObject target = cmd.optJSONObject("device");
        JSONObject data = cmd.optJSONObject("data");
        Device device = target == null ? null : LAN.get(target.optString("mac"));
        if (device == null || data == null) {
            return error("-3", "device not found");
        }
        device.feedId = data.optString("feedid", device.feedId);
        device.accessKey = data.optString("accesskey");
        JSONObject result = new JSONObject();
        result.put("code", "0");
        result.put("msg", "success");
        result.put("mac", device.mac);
        result.put("productuuid", device.productUuid);
        return result.toString();
    }

    private static String error(String code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
