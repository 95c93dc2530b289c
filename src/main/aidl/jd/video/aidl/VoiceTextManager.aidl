package jd.video.aidl;

import jd.video.aidl.VoiceTextCallBack;

/**
 * Receives recognised voice text from the TV voice assistant; the answer comes back through the callback.
 */
interface VoiceTextManager {
    void sendText(String text, VoiceTextCallBack callBack);
}
