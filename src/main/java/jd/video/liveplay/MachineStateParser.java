package jd.video.liveplay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import jd.video.liveplay.data.LetvActMachineStateList;

/**
 * Reads the machine-state reply of a LeCloud activity (GET_LETV_ACTIVITY_MACHINE_STATE) into
 * LetvActMachineStateList. The activity's state is "1" (signal normal) when one of its lives has
 * status "1" (the player then plays the first live that can play), else the first live's status,
 * "" when the reply names no live.
 */
public class MachineStateParser {

    private LetvActMachineStateList stateList;

    /**
     * A reply Gson cannot read resets stateList to null, so getState returns "" rather than an
     * older state.
     */
    public void parse(JSONObject response) {
        try {
            stateList = new Gson().fromJson(response.toString(), LetvActMachineStateList.class);
        } catch (JsonSyntaxException e) {
            stateList = null;
        }
    }

    public String getState() {
        if (stateList == null || stateList.data == null || stateList.data.lives == null || stateList.data.lives.isEmpty()) {
            return "";
        }
        // Any live with status "1" wins: statuses ["0", "1"] give "1".
        for (LetvActMachineStateList.MachineLives live : stateList.data.lives) {
            if ("1".equals(live.status)) {
                return "1";
            }
        }
        // With no "1", the first live decides: ["2", "0"] gives "2"; a null status gives "".
        String first = stateList.data.lives.get(0).status;
        return first == null ? "" : first;
    }
}
