/*
 * Receives voice broadcasts carrying an action string and a ResultInfo. It first passes them to
 * VoiceUtil.voiceHandleOutJump, then forwards the same pair to an optional listener.
 */
package jd.video.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoiceReceiver extends BroadcastReceiver {

    private OnVoiceListener onVoiceListener;

    public void setOnVoiceListener(OnVoiceListener onVoiceListener) {
        this.onVoiceListener = onVoiceListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        // The cast yields null when the "result" extra is absent.
        ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
        VoiceUtil.voiceHandleOutJump(context, action, resultInfo);
        if (onVoiceListener != null) {
            onVoiceListener.onReceive(action, resultInfo);
        }
    }

    public interface OnVoiceListener {
        void onReceive(String action, ResultInfo resultInfo);
    }

}
