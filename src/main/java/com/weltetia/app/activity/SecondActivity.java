/*
 * On each button click this screen opens a fragment transaction. The first click adds a new
 * TestFragment into main_content, and later clicks show that same instance. The fragment manager
 * is cached in onCreate and read only in the click handler.
 */
package com.weltetia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weltetia.app.fragment.TestFragment;
import com.weltetia.app.interactor.MainInteractor;

import jd.tv.shopping.R;

public class SecondActivity extends BaseActivity<MainInteractor> implements View.OnClickListener {

    private Button button;
    private TestFragment testFragment;
    private FragmentManager fragmentManager;

    @Override
    protected MainInteractor createInteractor() {
        return new MainInteractor(this);
    }

    @Override
    protected int createLayout() {
        return R.layout.demo_activity_second;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate has already run initView and setUpListener; this works
        // because fragmentManager is first read in onClick, which cannot fire before onCreate
        // returns.
        fragmentManager = getSupportFragmentManager();
    }
    @Override
    protected void initView() {
        button = findViewById(R.id.main_activity_button);
        button.setText("Seciond_Activity");
    }

    @Override
    protected void setUpListener() {
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_activity_button) {
            //开启一个Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // testFragment also marks whether a fragment was added. While it is null, add runs;
            // after that, each click only calls show on the same instance.
            if (testFragment == null) {
                testFragment = new TestFragment();
                // 使用add添加一个Fragment
                transaction.add(R.id.main_content, testFragment);
            } else {
                // 显示之前添加的Fragment
                transaction.show(testFragment);
            }
            //提交修改
            transaction.commit();
        }
    }
}
