/*
 * Top-anchored dialog with a message and two buttons, inflated from a layout and shown over a
 * half-dimmed window. The button with id tv_exit_confirm sends a handler message and ends the
 * process. The button with id tv_settting opens the system settings when isNet is true and
 * otherwise ends the process. The back key is ignored, while a touch outside cancels the dialog.
 */
package jd.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.ui.HandlerMsgType;
import jd.video.util.HandlerMsgTypeUtil;

public class ExitDialog  extends Dialog implements View.OnClickListener {
    private final TextView tv_exit_msg;
    private final Button lv_exit_ok;
    private final Button lv_exit_cancle;
    private final Context context;
    private final Handler mHandler;
    /**
     * Read only by the tv_settting button, so setIsNet must be called before that button can be
     * clicked.
     */
    private Boolean isNet;

    public ExitDialog(Context context, Handler mHandler) {
        super(context, R.style.DialogAnim);
        this.context=context;
        this.mHandler=mHandler;
        View inflate = LayoutInflater.from(context).inflate(R.layout.tv_exit_dialog_layout, null);
        tv_exit_msg=inflate.findViewById(R.id.tv_exit_msg);
        lv_exit_ok=inflate.findViewById(R.id.tv_settting);
        lv_exit_cancle=inflate.findViewById(R.id.tv_exit_confirm);
        setContentView(inflate);
        lv_exit_ok.setOnClickListener(this);
        lv_exit_cancle.setOnClickListener(this);
        // Window position and dimming are applied in the constructor, before any show.
        setScreenBrightness();
    }

    public void setMessage(String message){
        tv_exit_msg.setText(message);
    }
    public void setConfirm(String confirm){
        lv_exit_ok.setText(confirm);
    }
    public void setCancel(String cancel){
    lv_exit_cancle.setText(cancel);
    }
    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnim); //添加动画
        }
        // Outside touches dismiss the dialog without running either button's action.
        setCanceledOnTouchOutside(true);
        super.show();
    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public void setIsNet(Boolean isNet){
        this.isNet=isNet;
    }
    private void setScreenBrightness() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP; //可以设置显示的位置
            lp.dimAmount = 0.5f; //遮罩层亮度 1.0 表示全黑
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_exit_confirm) {
            // The message value is looked up through HandlerMsgTypeUtil and queued before
            // System.exit ends the process.
            if (mHandler != null) mHandler.sendEmptyMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.NO_SETTING_NETWORK));
            dismiss();
            System.exit(0);

        } else if (id == R.id.tv_settting) {
            dismiss();
            if (isNet) {
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                // The fade transition needs an Activity, so other contexts skip it.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                System.exit(0);
            }


        }

    }
}
