/*
 * Single-button screen on the demo layout: a click asks the MainInteractor for its list and then
 * opens SecondActivity.
 */
package com.weltetia.app.activity;

import android.view.View;
import android.widget.Button;

import com.weltetia.app.interactor.MainInteractor;

import jd.tv.shopping.R;

public class FirstActivity extends BaseActivity<MainInteractor> implements View.OnClickListener {

    private Button button;

    @Override
    protected MainInteractor createInteractor() {
        return new MainInteractor(this);
    }

    @Override
    protected int createLayout() {
        return R.layout.demo_activity_main;
    }

    @Override
    protected void initView() {
        // This lookup works because BaseActivity sets demo_activity_main before it calls initView.
        button = findViewById(R.id.main_activity_button);
        button.setText("First_Activity");
    }

    @Override
    protected void setUpListener() {
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_activity_button) {
            interactor.requestList();
            defaultStartActivity(SecondActivity.class);
        }
    }

}
