package jd.video.aidl;

/**
 * Binder pool of the voice service: hands out the binder of one manager by code (0 intent, 1 text).
 */
interface AidlBinderPoolInterface {
    IBinder queryBinder(int code);
}
