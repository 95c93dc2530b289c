package jd.video.aidl;

/**
 * Callback into the voice assistant: the text was handled, or not.
 */
interface VoiceTextCallBack {
    void success(String text);
    void fail(String text);
}
