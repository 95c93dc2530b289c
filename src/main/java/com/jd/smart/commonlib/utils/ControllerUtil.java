/*
 * Sends the device to the home screen and adjusts the music stream through the system
 * AudioManager. The volume-step methods first clear mute, using getVolumeMute(), and then move the
 * volume by one step with the system volume UI shown. getVolumeMute() reads its AudioManager from
 * the SDK's global context, not from the caller's context.
 */
package com.jd.smart.commonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.jd.smart.commonlib.init.JDSmartSDK;

public class ControllerUtil {

    public static void jumpToHome(Context context) {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the given context may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(mHomeIntent);
    }


    /**
     * 增加系统音量
     */
    public static void controllerVolumePlus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Unmuting before the step makes the change audible. Below API 23, "muted" here simply
        // means the volume is 0.
        if (getVolumeMute()) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        //获取当前系统已设置的音量
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //调用setStreamVolume来设置音量。
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current + 1, AudioManager.FLAG_SHOW_UI);//第三次参数决定是否显示系统UI
    }

    /**
     * 减低系统音量
     */
    public static void controllerVolumeMinus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (getVolumeMute()) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        // Same flow as controllerVolumePlus: the stream is unmuted if needed, then lowered by one
        // step from the current level.
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current - 1, AudioManager.FLAG_SHOW_UI);
    }


    /**
     * 静音
     */
    public static void controllerVolumeMute(Context context, boolean b) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // On API 23 and above both the legacy mute flag and the ADJUST_MUTE/UNMUTE call are
        // applied, so either mechanism reflects the state; below 23 only the legacy flag exists.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, b);
        // The legacy setStreamMute call above runs on every API level. From API 23 the adjust call
        // also mutes or unmutes, and it shows the volume UI.
        if (Build.VERSION.SDK_INT < 23) {
            // ADJUST_MUTE/ADJUST_UNMUTE are not available before API 23.
        } else if (b) {

            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
        } else {

            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
        }
    }

    public static boolean getVolumeMute() {
        AudioManager audioManager = (AudioManager) JDSmartSDK.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        // isStreamMute only exists from API 23 onward. On older versions, a volume of 0 is
        // reported as muted even if the stream was never muted.
        if (Build.VERSION.SDK_INT >= 23) {
            return audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        } else {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? true : false;
        }
    }
}
