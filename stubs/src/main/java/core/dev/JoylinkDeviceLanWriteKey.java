package core.dev;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the joylink device agent's write-key step (native agent): a write-key request
 * {"data":{feedid, accesskey, localkey, joylink_server}} gives this device its cloud identity,
 * which the agent keeps in its key file until deleteKeyTofile (unbind).
 */
public class JoylinkDeviceLanWriteKey {

    static File keyFile() {
        return new File(System.getProperty("java.io.tmpdir"), "joylink_dev_key.json");
    }

    /** Stores the request's data block; answers {"code":0,"msg":"success"} or an error. */
    public static String parseWriteKeyRequest(byte[] request, boolean fromCloud) {
        try {
            JSONObject data = new JSONObject(new String(request, StandardCharsets.UTF_8)).getJSONObject("data");
            if (data.optString("feedid").isEmpty() || data.optString("accesskey").isEmpty()) {
                return "{\"code\":-1,\"msg\":\"feedid and accesskey required\"}";
            }
            data.put("fromCloud", fromCloud);
            try (OutputStream out = new FileOutputStream(keyFile())) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
            return "{\"code\":0,\"msg\":\"success\"}";
        } catch (JSONException | IOException e) {
            return "{\"code\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
    }

    /** The stored key data, or null when the device holds none. */
    static JSONObject readKey() {
        try {
            File file = keyFile();
            return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    public static void deleteKeyTofile() {
        keyFile().delete();
    }
}
