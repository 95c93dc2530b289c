/*
 * Handles the prepared-APK broadcast by building an upgrade dialog from the intent's path, message
 * and upgrade flag. The dialog's confirm button installs the APK at that path through
 * SilentUpdateManager.
 */
package jd.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.smart.commonlib.init.JDSmartSDK;

import jd.video.net.SilentUpdateManager;
import jd.video.util.CustomAlertDialog;

/**
 * 静默升级Receiver
 */
public class SilentUpdateReceiver extends BroadcastReceiver {

    /**
     * Cleared after the first matching broadcast, so later ones on the same receiver instance
     * build no further dialog.
     */
    private boolean processUpgradeMore = true;
    private Context mContext;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mContext = context;
        final String action = intent.getAction();
        if ("jd.video.intent.NOTIFY_APK_PRERARED".equals(action)) {
            String path = intent.getStringExtra("notify_apk_path_extra");
            String mark = intent.getStringExtra("notify_apk_info_extra");
            // A missing extra defaults to 0, which leaves the dialog cancelable.
            int upgrade = intent.getIntExtra("notify_apk_upgrade_extra", 0);
            if (processUpgradeMore) {
                showUpgradeDialog(path, mark, upgrade);
                processUpgradeMore = false;
            }
        }
    }

    /**
     * 显示升级的dialog 升级1次
     */
    protected void showUpgradeDialog(final String path, String mark, int param) {
        String message = "亲，我们有新的版本供您使用哦，效果更好，更令人期待，抓紧升级吧！";
        Boolean isUpdate = true;
        if (mark != null && !"".equals(mark)) {
            message = mark;
        }
        // Only an upgrade value of 1 gives false and so a non-cancelable dialog; 0 or 2, for
        // example, both give true.
        isUpdate = param == 1 ? false : true;
        CustomAlertDialog dialog = new CustomAlertDialog(mContext, "", message, "确认升级", "下次升级", true, isUpdate);
        dialog.setDialogCancelable(isUpdate);
        dialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {
            @Override
            public void okButtonClick() {
                // Uses the SDK's context rather than the receiver's, with the path captured from
                // the broadcast.
                SilentUpdateManager.installApk(JDSmartSDK.getInstance().getContext(), path);
            }

            @Override
            public void cancelButtonClick() {
            }
        });
    }
}
