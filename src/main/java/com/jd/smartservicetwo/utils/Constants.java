/*
 * Pixel sizes are read once from dimension resources when the class first loads, so the SDK
 * context must exist before any field is touched.
 */
package com.jd.smartservicetwo.utils;

import android.content.res.Resources;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smartservicetwo.R;

public class Constants {
    private static Resources r = JDSmartSDK.getInstance().getContext().getResources();

    public static final int COORDINATION_700 = (int) r.getDimension(R.dimen.sm_700);
    public static final int COORDINATION_20 = (int) r.getDimension(R.dimen.sm_20);
    public static final int COORDINATION_600 = (int) r.getDimension(R.dimen.sm_600);


}
