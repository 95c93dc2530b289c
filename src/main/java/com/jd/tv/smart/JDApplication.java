/*
 * Sets up the app's shared libraries once when the process starts, in a fixed order inside
 * onCreate: device kit, the smart SDK, the analytics helper, Fresco image loading and the upgrade
 * checker, then the FireEye tracker and union info.
 */
package com.jd.tv.smart;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jd.fireeye.security.FireEyeBaseData;
import com.jd.fireeye.security.FireEyeInit;
import com.jd.lib.devkit.Devkit;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.PackageUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.Upgrade;

import jd.video.union.UnionInfo;

public class JDApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Devkit.initAll(this, null);
        JDSmartSDK.getInstance().init(this);
        JDMaInterfaceUtil.getInstance();
        Fresco.initialize(this);
        Upgrade.init(this);
        // The FireEye base data is filled from PropertiesUtil (manufacturer name as partner, union
        // and sub-union ids) and PackageUtil (device UUID, installation id), so those helpers are
        // read here, after JDSmartSDK.init has already run.
        FireEyeBaseData fireEyeBaseData = new FireEyeBaseData.TrackBaseDataBuilder().partner(PropertiesUtil.getInstance().getManufacterName())
                .deviceCode(PackageUtil.getDeviceUUID()).subunionId(PropertiesUtil.getInstance().getsubunionId()).unionId(PropertiesUtil.getInstance().getunionId()).installtionid(PackageUtil.getInstalltionID()).build();
        FireEyeInit.init(this, fireEyeBaseData, true, false);
        UnionInfo.initUnionInfo();
    }
}
