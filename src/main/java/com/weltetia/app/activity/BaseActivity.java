/*
 * Base screen that fixes the setup order: handleIntent, then createInteractor with attachEvent,
 * then the layout, initView and setUpListener. onDestroy detaches the interactor. Subclasses
 * supply the interactor, the layout id and the view wiring.
 */
package com.weltetia.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weltetia.app.interactor.BaseInteractor;

public abstract class BaseActivity<T extends BaseInteractor> extends AppCompatActivity {

    protected T interactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        // The interactor may be null; in that case both the attach here and the detach in
        // onDestroy are skipped.
        interactor = createInteractor();
        if (interactor != null) {
            interactor.attachEvent();
        }
        setContentView(createLayout());
        // initView runs after setContentView so that findViewById can find the layout's views;
        // listeners come last because they use those views.
        initView();
        setUpListener();
    }

    protected void handleIntent() {

    }

    protected void defaultStartActivity(Class<?> activity) {
        defaultStartActivity(activity, null);
    }

    protected void defaultStartActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected abstract T createInteractor();

    protected abstract int createLayout();

    protected abstract void initView();

    protected abstract void setUpListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interactor != null) {
            interactor.detachEvent();
        }
    }
}
