/*
 * Two static slots, one per direction, each holding a single JDCallback. Registering replaces any
 * earlier callback and unregistering clears it. Each getter returns null before registration or
 * after clearing, so callers check before use.
 */
package jd.video.data;

public class RegisterCallback {
    private static JDCallback mCallbackTo = null;
    private static JDCallback mCallbackBackFrom = null;

    public static void registerCallbackTo(JDCallback callback){
        mCallbackTo = callback;
    }
    public static void unregisterCallbackTo(){
        mCallbackTo = null;
    }
    public static JDCallback getRegisterCallbackTo(){
        return mCallbackTo;
    }

    public static void registerCallBackFrom(JDCallback callback){
        mCallbackBackFrom = callback;
    }
    public static void unregisterCallBackFrom(){
        mCallbackBackFrom = null;
    }
    public static JDCallback getRegisterCallbackFrom(){
        return mCallbackBackFrom;
    }

}
