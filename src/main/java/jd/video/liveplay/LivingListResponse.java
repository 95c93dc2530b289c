/*
 * Parses a live-play listing reply and derives scheduling values from its first livingData entry.
 * Call parse first to fill livePlayList with Gson. Then call parseLivingData to copy that entry's
 * activity id, live type, play address, cycle time and SKU list into public fields and to compute
 * how long until the live starts and ends. Nothing here resets these fields between replies.
 */
package jd.video.liveplay;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jd.video.liveplay.data.LivePlayList;
import jd.video.log.VLog;

import org.json.JSONObject;

public class LivingListResponse {

    public int code;
    public String codeMess;
    public LivePlayList livePlayList;
    public List<String> skuidList = new ArrayList<String>();
    public long msgStartDelayTime = 0;
    public long msgEndDelayTime = 0;

    public int cycleTime;
    public int liveType;
    public String mobilePlayUrl;
    public String letvActivityId = "";

    /**
     * Only a code of 0 with code_mess "success" (any case) replaces livePlayList; otherwise, or on
     * a swallowed exception, the previous list is kept.
     */
    public void parse(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();

                livePlayList = gson.fromJson(response.toString(), LivePlayList.class);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns the first livingData entry's imgUrl, or null when the list, the entry or the URL is
     * missing.
     */
    public String getLivingDataImgUrl() {
        if (livePlayList != null && livePlayList.livingData != null && livePlayList.livingData.size() > 0 && livePlayList.livingData.get(0) != null
                && livePlayList.livingData.get(0).imgUrl != null)
            return livePlayList.livingData.get(0).imgUrl;
        else
            return null;
    }

    /**
     * Returns true only when now lies in [start, end) of the first entry; both delay fields are
     * milliseconds from now.
     */
    public boolean parseLivingData() {
        if (livePlayList != null && livePlayList.livingData != null && livePlayList.livingData.size() > 0) {

            String startTime = livePlayList.livingData.get(0).startTime;
            String endTime = livePlayList.livingData.get(0).endTime;
            String skuids = livePlayList.livingData.get(0).skuids;

            letvActivityId = livePlayList.livingData.get(0).letvActivityId;
            liveType = livePlayList.livingData.get(0).liveType;
            mobilePlayUrl = livePlayList.livingData.get(0).address;
            try {
                // The number field is taken as seconds, so "30" gives 30000 ms; a non-numeric or
                // null value falls back to 60000 ms.
                cycleTime = Integer.parseInt(livePlayList.livingData.get(0).number) * 1000;
            } catch (NumberFormatException e) {
                VLog.e("LivingListResponse", "Integer.parseInt error!");
                cycleTime = 60 * 1000;
            }
            // The SKU list is replaced only for a non-empty skuids string, so an empty one keeps
            // the previous list; "a,b" gives [a, b].
            if (skuids != null && !skuids.equals("")) {
                skuidList.clear();
                if (skuids.contains(",")) {
                    String[] skuidArray = skuids.split(",");
                    for (int i = 0; i < skuidArray.length; ++i)
                        skuidList.add(i, skuidArray[i]);
                } else
                    skuidList.add(0, skuids);
            }

            try {
                // Times are parsed in the device's default time zone; a null or malformed time is
                // logged and ends in the zeroing below.
                long startTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime).getTime();
                long endTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime();
                long nowTimeStamp = System.currentTimeMillis();

                if (nowTimeStamp < startTimeStamp) {
                    // Before the start, the start delay gets 15 extra seconds: a start 10 minutes
                    // away gives 615000 ms.
                    msgStartDelayTime = startTimeStamp - nowTimeStamp + 15 * 1000;
                    msgEndDelayTime = endTimeStamp - nowTimeStamp;
                    VLog.i("LivingListResponse", "msgStartDelayTime:" + msgStartDelayTime + "msgEndDelayTime:" + msgEndDelayTime + "islive:false");
                    return false;
                } else if (nowTimeStamp >= startTimeStamp && nowTimeStamp < endTimeStamp) {
                    // While live, msgStartDelayTime keeps whatever it held before.
                    msgEndDelayTime = endTimeStamp - nowTimeStamp;
                    VLog.i("LivingListResponse", "msgEndDelayTime:" + msgEndDelayTime + "islive:true");
                    return true;
                }
            } catch (ParseException e) {
                VLog.e("LivingListResponse", "SimpleDateFormat parse exception!");
            } catch (NullPointerException e) {
                VLog.e("LivingListResponse", "SimpleDateFormat parse null time!");
            }
        }

        // Reached after the end time, on empty data or on a time parse failure; both delays become
        // 0.
        msgStartDelayTime = 0;
        msgEndDelayTime = 0;
        return false;
    }

}
