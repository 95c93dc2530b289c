/*
 * Builds a centered login-sharing dialog whose grid lists ShareAppsInfo entries through
 * GridAdapter, plus a helper that returns three fixed sample entries. The dialog, its inflated
 * view and the grid are kept in static fields. Each showShareDialog call therefore replaces the
 * previous references, and callers reach the latest dialog and grid through dialog and gridView.
 */
package jd.video.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.login.adapter.GridAdapter;
import jd.wjlogin_sdk.model.ShareAppsInfo;

public class DialogUtil {
    public static Dialog dialog;
    private static View inflate;
    public static GridView gridView;
    /**
     * 生成测试数据
     */
    public static List<ShareAppsInfo> getAppsTestData(){
        // The three entries differ only in key and phone; login name, nickname and icon URL are
        // shared.
        List<ShareAppsInfo> tlvs0x78 = new ArrayList<>();
        ShareAppsInfo tlv0x78_1 = new ShareAppsInfo();
        tlv0x78_1.setKey("sfe557881423");
        tlv0x78_1.setLoginName("test01");
        tlv0x78_1.setPhone("10000000001");
        tlv0x78_1.setNickName("test01");
        tlv0x78_1.setIconUrl("https://login.example/icon/123.png");
        tlvs0x78.add(tlv0x78_1);

        ShareAppsInfo tlv0x78_2 = new ShareAppsInfo();
        tlv0x78_2.setKey("sfe557881424");
        tlv0x78_2.setLoginName("test01");
        tlv0x78_2.setPhone("10000000002");
        tlv0x78_2.setNickName("test01");
        tlv0x78_2.setIconUrl("https://login.example/icon/123.png");
        tlvs0x78.add(tlv0x78_2);

        ShareAppsInfo tlv0x78_3 = new ShareAppsInfo();
        tlv0x78_3.setKey("sfe557881425");
        tlv0x78_3.setLoginName("test01");
        tlv0x78_3.setPhone("10000000003");
        tlv0x78_3.setNickName("test01");
        tlv0x78_3.setIconUrl("https://login.example/icon/123.png");
        tlvs0x78.add(tlv0x78_3);

        return tlvs0x78;
    }

    public static void showShareDialog(Activity context,List<ShareAppsInfo> list) {
        // Uses the activity as context with the DialogStyle theme; the previous static dialog is
        // overwritten without being dismissed.
        dialog = new Dialog(context, R.style.DialogStyle);
        inflate = LayoutInflater.from(context).inflate(
                R.layout.login_share_dialog, null);
        gridView = (GridView) inflate.findViewById(R.id.dialog_gv);
        gridView.setAdapter(new GridAdapter(context,list));
        gridView.requestFocus();

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置纵向偏移
        lp.y = 5;

        // With CENTER gravity, the y value of 5 shifts the dialog 5 pixels from the vertical
        // center.
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
