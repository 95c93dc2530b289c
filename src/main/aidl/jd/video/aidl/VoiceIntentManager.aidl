package jd.video.aidl;

/**
 * Receives a voice intent (JSON) from the TV voice assistant.
 */
interface VoiceIntentManager {
    void sendIntent(String voiceIntent);
}
