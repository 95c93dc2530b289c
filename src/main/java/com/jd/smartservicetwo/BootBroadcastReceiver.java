/*
 * Starts SmartAidlService after the device finishes booting, but only when a fid has been saved
 * locally under the "check" store; otherwise it only reports and logs. On API 26 and later it uses
 * startForegroundService, which relies on the service calling startForeground from its start()
 * method soon afterwards.
 */
package com.jd.smartservicetwo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.SpUtils;

/**
 * 监听系统开机广播---本地fid不为空时启动SmartAidlService
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "BootBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing value falls back to the empty string, so an absent fid and an empty one take
        // the same branch.
        String fid = SpUtils.getFromLocal(context, "check", "fid", "");
        if (!TextUtils.isEmpty(fid)) {
            // 接收到开机广播且fid存在，启动服务
            JDMaInterfaceUtil.getInstance().sendClickData("YF_1577753043369|3");
            Intent mIntent = new Intent(context, SmartAidlService.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(mIntent);
            } else {
                context.startService(mIntent);
            }
            JLog.e(TAG, "开机自动服务自动启动.....");
        } else {
            JDMaInterfaceUtil.getInstance().sendClickData("YF_1577753043369|2");
            JLog.e(TAG, "fid为空，不开启开机服务自动启动.....");
        }
    }
}
