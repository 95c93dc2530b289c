/*
 * Shows messages through one reused Toast, so a new call replaces the visible text instead of
 * queueing another toast.
 */
package com.jd.smartservicetwo.utils;

import android.widget.Toast;

import com.jd.smart.commonlib.init.JDSmartSDK;

public class GlobalToast {
    private static Toast mToast;
    private GlobalToast(){

    }

    public static void showToast(String text){
        // The first call fixes the long duration; later calls change only the text.
        if(null == mToast)
            mToast = Toast.makeText(JDSmartSDK.getInstance().getContext(), text, Toast.LENGTH_LONG);
        else
            mToast.setText(text);
        mToast.show();
    }

    public static void showToast(int resId){
        if(null == mToast)
            mToast = Toast.makeText(JDSmartSDK.getInstance().getContext(), resId, Toast.LENGTH_LONG);
        else
            mToast.setText(resId);
        mToast.show();
    }
    /**
     * 隐藏mToast
     */
    public static void cancel(){
        // The Toast is kept after cancelling, so the next showToast reuses it.
        if(null != mToast)
            mToast.cancel();
    }


}
