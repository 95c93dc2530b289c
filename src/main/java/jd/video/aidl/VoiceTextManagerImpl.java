/*
 * Binder service that sends spoken text from a remote caller to the "tv/nlpHandle" endpoint as a
 * GET request. A reply with code "0" goes to VoiceUtil and triggers the caller's success callback.
 * Any other code, or a failed request, triggers fail. Dialogue state lives in isEnd and the static
 * sessionId: the next request reuses the id until a reply marks the exchange ended.
 */
package jd.video.aidl;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;

import jd.video.aac.LoadCallback;
import jd.video.aac.TvRepository;
import jd.video.log.VLog;
import jd.video.net.HttpUtils;
import jd.video.util.VDeviceAPI;
import jd.video.voice.VoiceInfo;
import jd.video.voice.VoiceUtil;

public class VoiceTextManagerImpl extends VoiceTextManager.Stub {

    private static final String TAG = VoiceTextManagerImpl.class.getSimpleName();

    private Context mContext;
    private boolean isEnd;
    private static TvRepository tvRepository;
    /**
     * Static, so one session id is shared by every instance in the process.
     */
    private static String sessionId;

    public VoiceTextManagerImpl(Context mContext) {
        this.mContext = mContext;
        // Starting at true makes the first request always mint a fresh session id.
        isEnd=true;
    }

    private String getUrl(String text,boolean isEnd) {
        StringBuilder url= HttpUtils.getDomainUrl("tv/nlpHandle",null);
        url.append("&text=").append(Uri.encode(text));
        url.append("&deviceId=").append(VDeviceAPI.getDeviceId(mContext));
        // Both the session id and the sequence read the clock here, so on a new session they are
        // millisecond values taken moments apart.
        url.append("&sessionId=").append(getSessionId(isEnd));
        url.append("&sequence=").append( getSequence());
        return url.toString();
    }

    private String getSessionId(boolean isEnd) {
        if (TextUtils.isEmpty(sessionId)||isEnd)
            sessionId = getSequence().toString();
        return sessionId;
    }

    private Long getSequence() {
        return System.currentTimeMillis();
    }

    @Override
    public void sendText(String text, VoiceTextCallBack callBack) throws RemoteException {
        request(text, callBack);
    }

    /**
     * Created on first use and then shared by all instances.
     */
    public static TvRepository getTvRepository() {
        if (tvRepository == null) {
            tvRepository = new TvRepository(TAG);
        }
        return tvRepository;
    }

    private void request(String text, VoiceTextCallBack voiceTextCallBack) {
        // isEnd is read when the URL is built, so a second sendText issued before the first reply
        // arrives still uses the older value.
        getTvRepository().addGetRequest(getUrl(text,isEnd), new LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                VoiceInfo voiceInfo = new Gson().fromJson(data, VoiceInfo.class);
                if ("0".equals(voiceInfo.getCode())) {
                    // This value decides whether the next sendText keeps or replaces the session
                    // id.
                    isEnd = voiceInfo.getIsEnd();
                    VoiceUtil.voiceMainHandle(mContext, voiceInfo);
                    try {
                        if (voiceTextCallBack != null ) {
                            voiceTextCallBack.success(text);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (voiceTextCallBack != null) {
                            voiceTextCallBack.fail(text);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                }
           }

            @Override
            public void onFailed(String msg) {
                VLog.i(TAG,msg);
                try {
                    if (voiceTextCallBack != null) {
                        voiceTextCallBack.fail(text);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
