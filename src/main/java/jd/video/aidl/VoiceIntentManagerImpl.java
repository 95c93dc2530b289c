/*
 * Receives a JSON string over AIDL, turns it into a VoiceInfo with Gson and passes it with the
 * stored context to VoiceUtil.voiceMainHandle.
 */
package jd.video.aidl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;

import jd.video.log.VLog;
import jd.video.voice.VoiceInfo;
import jd.video.voice.VoiceUtil;

public class VoiceIntentManagerImpl extends VoiceIntentManager.Stub {
    @Override
    public void sendIntent(String voiceIntent) throws RemoteException {
        // A null or empty string is ignored before any parsing.
        if (TextUtils.isEmpty(voiceIntent))
            return;
        VoiceInfo voiceInfo = null;
        try {
            voiceInfo = new Gson().fromJson(voiceIntent, VoiceInfo.class);
        } catch (Exception e) {
            // A parse failure is only logged, so voiceInfo stays null and is still passed on
            // below.
            VLog.d(TAG, e.getMessage());
        }
        VoiceUtil.voiceMainHandle(mContext, voiceInfo);
    }

    private static final String TAG = VoiceIntentManagerImpl.class.getSimpleName();


    private Context mContext;

    public VoiceIntentManagerImpl(Context mContext) {
        this.mContext = mContext;
    }
}
