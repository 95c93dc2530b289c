/*
 * Shows a dialog offering to install an already downloaded upgrade package. The constructor
 * applies the custom dialog style and window animation, and onCreate inflates the layout and binds
 * the views through initView. setData then fills the texts from a VersionInfo. setData uses view
 * fields that initView assigns, so it must run after onCreate (for example after show()); before
 * that the fields are null. Both buttons clear the shared Upgrade.downloadFilePath, and only
 * confirm first hands that path to JDUpgrade.installApk.
 */
package com.jd.smart.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.smart.commonlib.R;
import com.jd.smart.commonlib.utils.Upgrade;
import com.weltetia.sdk.jdupgrade.JDUpgrade;
import com.weltetia.sdk.jdupgrade.VersionInfo;

public class UpgradeAlertDialog extends Dialog {

    TextView tv_title;
    TextView tv_subTitle;
    TextView tv_content;
    Button bt_cancel;
    Button bt_confirm;

    private String title;
    private String content;
    private String confirmButton;
    private String cancelButton;
    private String subtitle;

    public UpgradeAlertDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The window animation is set here, in the constructor, so it already applies the first
        // time the dialog is shown.
        getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, because findViewById only resolves ids once this
        // layout is inflated.
        setContentView(R.layout.custom_upgrade_install_dialog_layout);
        initView();
    }

    /**
     * 设置数据
     */
    public void setData(VersionInfo versionInfo) {
        title = versionInfo.installTitle;
        // The subtitle is fixed text rather than a value read from versionInfo, so its visibility
        // check below always finds text.
        subtitle = "亲爱的用户：\n恭喜您已经下载完成我们的优先体验版本。";
        confirmButton = versionInfo.installConfirm;
        cancelButton = versionInfo.installCancel;
        content = versionInfo.installText;

        // A null or empty title hides the view with GONE, so it takes no space, instead of leaving
        // a blank line; the content text below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            tv_subTitle.setText(subtitle);
            tv_subTitle.setVisibility(View.VISIBLE);
        } else {
            tv_subTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // The button labels are set without an emptiness check, so a missing installCancel or
        // installConfirm leaves the button visible but unlabeled.
        bt_cancel.setText(cancelButton);//取消按钮
        bt_confirm.setText(confirmButton);//确定按钮

        // Gives the confirm button the initial focus, so key navigation starts there.
        bt_confirm.requestFocus();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.upgrade_title);
        tv_subTitle = (TextView) findViewById(R.id.upgrade_subtitle);
        tv_content = (TextView) findViewById(R.id.upgrade_content);

        // Listener used only by the cancel button: it drops the downloaded path without installing
        // and closes the dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Upgrade.downloadFilePath = null;
                dismiss();
            }
        };

        bt_confirm = (Button) findViewById(R.id.upgrade_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // installApk reads the shared path before the next line clears it; swapping these
                // two lines would pass null to the installer.
                JDUpgrade.installApk(Upgrade.downloadFilePath);
                Upgrade.downloadFilePath = null;
                dismiss();
            }
        });


        bt_cancel = (Button) findViewById(R.id.upgrade_cancel);
        bt_cancel.setOnClickListener(onClickListener);

    }

}
