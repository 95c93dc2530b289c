/*
 * Test screen whose button handlers start the AIDL service, open the login, privacy and
 * device-card screens, or send home and volume commands through ControllerUtil.
 */
package com.jd.smartservicetwo.logic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.activity.PrivacyActivity;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.ControllerUtil;
import com.jd.smartservicetwo.R;
import com.jd.smartservicetwo.SmartAidlService;
import com.jd.smartservicetwo.devicecard.DeviceCardActivity;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    /**
     * Each handler takes the clicked View and ignores it; the ControllerUtil calls use the SDK's
     * context rather than this activity.
     */
    public void homeClick(View v) {
        ControllerUtil.jumpToHome(JDSmartSDK.getInstance().getContext());
    }

    public void startService(View v) {
        // The intent is explicit, so the service is picked by class. A repeated click delivers
        // another start to the running service rather than creating a second copy.
        Intent intentService = new Intent(MainActivity.this, SmartAidlService.class);
        startService(intentService);
    }

    public void login(View view) {
        // These screens are launched from this activity's context, so they join its task without
        // extra flags.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void volPlus(View v){
        ControllerUtil.controllerVolumePlus(JDSmartSDK.getInstance().getContext());
    }

    public void volMiu(View v){
        ControllerUtil.controllerVolumeMinus(JDSmartSDK.getInstance().getContext());
    }

    public void privacy(View view){
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }

    public void devicecard(View view){
        Intent intent = new Intent(this, DeviceCardActivity.class);
        startActivity(intent);
    }
}
