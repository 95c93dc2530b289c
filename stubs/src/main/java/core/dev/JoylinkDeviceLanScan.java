package core.dev;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Stand-in for the joylink device agent's LAN scan answer (native agent): this device's scan
 * reply, with its feed id once a key was written and its identity block d_idt (the agent's
 * public key, made once per process, and a fresh device random per answer).
 */
public class JoylinkDeviceLanScan {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PUB_KEY = hex(33);

    public static String packageLanScanResponse(boolean isLan) {
        JSONObject key = JoylinkDeviceLanWriteKey.readKey();
        try {
            JSONObject idt = new JSONObject();
            idt.put("type", 0);
            idt.put("pub_key", PUB_KEY);
            idt.put("dev_rand", hex(16));
            JSONObject response = new JSONObject();
            response.put("code", 0);
            response.put("lancon", isLan ? 1 : 0);
            response.put("feedid", key == null ? "" : key.optString("feedid"));
            response.put("d_idt", idt);
            return response.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static String hex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
