/*
 * Shows a card popup at given window coordinates that offers a power toggle and a detail entry for
 * a device, or a notice when no quick control is available. onCreate inflates the layout and wires
 * the clicks. setCardAlertDialog then moves the window and picks which parts are visible, so it
 * must run after the views exist, that is, after the dialog has been created, for example by
 * show(). Power and detail clicks are forwarded to the listener set through
 * setOnButtonClickListener.
 */
package com.jd.smartservicetwo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.smart.commonlib.utils.BuildPropertiesUtil;
import com.jd.smartservicetwo.R;

public class CardAlertDialog extends Dialog {
    private OnDialogButtonClickListener buttonClickListener;
    ImageView powerIv;

    LinearLayout cardDetailLl;
    TextView noControlTv;
    LinearLayout powerLl;
    public void setOnButtonClickListener(OnDialogButtonClickListener listener) {
        buttonClickListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card);
        noControlTv = (TextView) findViewById(R.id.no_control_tv);
        powerLl = (LinearLayout) findViewById(R.id.power_ll);
        powerIv = (ImageView) findViewById(R.id.power_iv);
        cardDetailLl = (LinearLayout) findViewById(R.id.card_detail_ll);
        // Touching outside the window does not dismiss it, so the click handlers below are the
        // on-screen way to close it.
        setCanceledOnTouchOutside(false);
        powerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, power and detail clicks are ignored and the dialog stays
                // open; with one, the callback runs first and the dismiss follows it.
                if (buttonClickListener != null) {
                    buttonClickListener.powerButtonClick();
                    CardAlertDialog.this.dismiss();
                }
            }
        });
        cardDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.detailButtonClick();
                    CardAlertDialog.this.dismiss();
                }
            }
        });
        noControlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice closes the dialog whether or not a listener is set.
                CardAlertDialog.this.dismiss();
            }
        });
    }

    /**
     * 构造函数
     */
    public CardAlertDialog(Context context) {
        super(context, R.style.CustomDialog);
        getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
    }


    public void setCardAlertDialog(boolean hasPower, boolean hasDetail, boolean hasPoweron,boolean isOnline,float x, float y) {
        // x and y are truncated to whole pixels, e.g. 120.7 becomes 120, and written into the
        // window's layout params; setAttributes applies the change.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = (int) x;
        params.y = (int) y;
        getWindow().setAttributes(params);
        // The power row and the notice never show together: with power, the row shows and its icon
        // follows hasPoweron; without it, only the notice shows.
        if (hasPower){
            powerLl.setVisibility(View.VISIBLE);
            noControlTv.setVisibility(View.GONE);
            if (hasPoweron){
                powerIv.setImageResource(R.drawable.btn_open);
            }else {
                powerIv.setImageResource(R.drawable.btn_closed);
            }
        }else {
            noControlTv.setVisibility(View.VISIBLE);
            powerLl.setVisibility(View.GONE);
        }
        // The detail entry needs both the caller's flag and a non-empty product UUID from the
        // build properties.
        if (hasDetail && !TextUtils.isEmpty(BuildPropertiesUtil.getProductUUID())){
            cardDetailLl.setVisibility(View.VISIBLE);
        }else {
            cardDetailLl.setVisibility(View.GONE);
        }
        // The notice text depends only on isOnline, and it is set even when the notice is hidden.
        if (isOnline){
            noControlTv.setText("当前设备不支持快捷操作");
        }else {
            noControlTv.setText("设备已离线");
        }
    }

    /**
     * 点击按钮的监听器
     */
    public interface OnDialogButtonClickListener {
        /**
         * 按钮点击
         */
        void detailButtonClick();
        void powerButtonClick();
    }
}
