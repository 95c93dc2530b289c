/*
 * Reads a JSON reply's status fields and, only when code is 0 and code_mess equals "success"
 * ignoring case, maps the whole reply into mActivitiesList with Gson.
 */
package jd.video.liveplay;

import com.google.gson.Gson;

import jd.video.liveplay.data.ActivityDataList;

import org.json.JSONObject;

public class ActivityListResponse {
    public int code;
    public String codeMess;

    public ActivityDataList mActivitiesList;

    /**
     * Any exception is swallowed, so on failure earlier field values remain.
     */
    public void parse(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();
                mActivitiesList = gson.fromJson(response.toString(), ActivityDataList.class);
            }
        } catch (Exception e) {
        }
    }

}
