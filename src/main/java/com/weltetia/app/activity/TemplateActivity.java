/*
 * Variant of the screen setup without an interactor. Here the layout is set before handleIntent,
 * so handleIntent can already reach views, unlike in BaseActivity.
 */
package com.weltetia.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class TemplateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        handleIntent();
        initView();
        setUpListener();
    }

    protected void handleIntent() {
    }

    protected abstract int createLayout();

    protected abstract void initView();

    protected abstract void setUpListener();
}
