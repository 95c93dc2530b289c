/*
 * Counts launches per activity name in the private "setting" SharedPreferences file, incrementing
 * and saving the stored value on each NumberCount call.
 */
package jd.video.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.smart.commonlib.init.JDSmartSDK;

import java.util.Map;

/*
 *启动次数统计
 */
public class StatisticCount {
    private SharedPreferences shareData;
    private SharedPreferences.Editor editor;
    private int intNumber = 0;
    private String []keyString;
    /**
     * Returns the new count, starting at 1 for a name never seen; commit writes synchronously
     * before returning.
     */
    public int NumberCount(String activityName) {
        shareData = JDSmartSDK.getInstance().getContext().getSharedPreferences(
                "setting", Context.MODE_PRIVATE);
        editor = shareData.edit();
        intNumber = shareData.getInt(activityName,0);
        intNumber ++;
        editor.putInt(activityName, intNumber);
        editor.commit();

        return intNumber;
    }

    public void getAll() {
        Map<String,?> allContent = shareData.getAll();
        for (Map.Entry<String,?> entry: allContent.entrySet()) {


        }
    }
    /*
     * 清空全部键值
     */
    public void clearAll() {
        editor.clear().commit();
    }
}
