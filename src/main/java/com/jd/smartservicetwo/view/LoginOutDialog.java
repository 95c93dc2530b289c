/*
 * Dialog that shows a name and a single logout button, both wired in onCreate. The button calls
 * the ButtonClickListener and then dismisses, but only when a listener is registered.
 * setCardAlertDialog fills in the name through nameTv, which is assigned in onCreate, so call it
 * after the dialog has been created.
 */
package com.jd.smartservicetwo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.smartservicetwo.R;

public class LoginOutDialog extends Dialog {
    private ButtonClickListener buttonClickListener;
    TextView nameTv;
    Button btnLoginOut;

    public void setOnButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_out);
        nameTv = (TextView) findViewById(R.id.name);
        btnLoginOut = (Button) findViewById(R.id.btn_login_out);
        // Touching outside the window does not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        btnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.buttonClick();
                    LoginOutDialog.this.dismiss();
                }
            }
        });

    }

    /**
     * 构造函数
     */
    public LoginOutDialog(Context context) {
        super(context, R.style.CustomDialog);
        getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
    }


    public void setCardAlertDialog( String name) {
        nameTv.setText(name);

    }

    /**
     * 点击按钮的监听器
     */
    public interface ButtonClickListener {
        /**
         * 按钮点击
         */
        void buttonClick();
    }
}
