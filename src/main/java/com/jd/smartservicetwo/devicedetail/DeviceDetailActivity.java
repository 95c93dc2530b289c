/*
 * Shows one device's name and image, with a wrapping list of example voice commands. onCreate
 * reads the device fields from the launching Intent and binds the views. It then asks
 * DeviceDetailViewModel to load the commands and observes the resulting list. Each item becomes an
 * inflated text chip in the FlowLayout, and its placeholder is filled with this device's name.
 * onResume reports a page view each time the screen comes to the front.
 */
package com.jd.smartservicetwo.devicedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.smart.commonlib.activity.BaseActivity;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smartservicetwo.R;
import com.jd.smartservicetwo.view.FlowLayout;

import java.util.List;

//设备详情
public class DeviceDetailActivity extends BaseActivity {
    private DeviceDetailViewModel deviceDetailViewModel;
    private TextView titlesub, title;
    private SimpleDraweeView imageView;
    private FlowLayout flowLayout;
    private String puid, img;
    private boolean isWeiLian;
    private String skillId, deviceId, deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_card_detail);
        puid = getIntent().getStringExtra("puid");
        img = getIntent().getStringExtra("img");
        // Defaults to true, so a launch without this extra takes the puid-keyed request path.
        isWeiLian = getIntent().getBooleanExtra("isWeiLian", true);
        skillId = getIntent().getStringExtra("skillId");
        deviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("deviceName");

        // Runs after the extras are read, because initView shows deviceName. It also runs before
        // observing, so flowLayout is set before the first list arrives.
        initView();
        deviceDetailViewModel = ViewModelProviders.of(this).get(DeviceDetailViewModel.class);
        // Runs on every onCreate, so a configuration change sends the request again even though
        // the ViewModel instance is kept.
        deviceDetailViewModel.requestVoiceData(this, puid, isWeiLian, skillId, deviceId, deviceName);
        deviceDetailViewModel.getVoiceLiveData().observe(this, new Observer<List<VoiceTextBean.IntentBean>>() {
            @Override
            public void onChanged(List<VoiceTextBean.IntentBean> list) {
                // flowLayout is cleared first, so each new list value replaces the chips already
                // shown.
                flowLayout.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    // The view is inflated with no parent, so the root's layout params from
                    // voice_text_view are dropped, and addView falls back to FlowLayout's default
                    // params.
                    View view = LayoutInflater.from(DeviceDetailActivity.this).inflate(R.layout.voice_text_view, null);
                    TextView textView = (TextView) view.findViewById(R.id.voice_text);
                    // getIntent swaps the device-name placeholder for deviceName and wraps the
                    // text in curly quotes.
                    textView.setText(list.get(i).getIntent(deviceName));
                    flowLayout.addView(view);
                }
            }
        });
    }


    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(deviceName);
        imageView = (SimpleDraweeView) findViewById(R.id.img);
        imageView.setImageURI(img);
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name sent is the class's simple name plus a fixed label, and it is sent on
        // every resume, not only on first display.
        JDMaInterfaceUtil.getInstance().sendPvData(this.getClass().getSimpleName(), "设备详情页面");
    }
}
