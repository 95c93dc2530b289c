/*
 * Serves per-feature binders over AIDL. A client passes a code to queryBinder and receives a newly
 * built voice manager bound to the stored context.
 */
package jd.video.aidl;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

public class BinderPool extends AidlBinderPoolInterface.Stub {
    private Context context;
    private static final int INTENT = 0;
    private static final int TEXT = 1;

    public BinderPool(Context context) {
        this.context = context;
    }

    @Override
    public IBinder queryBinder(int code) throws RemoteException {
        IBinder iBinder = null;
        // Code 0 yields a VoiceIntentManagerImpl and code 1 a VoiceTextManagerImpl. Each call
        // builds a new instance, and any other code returns null.
        switch (code) {
            case INTENT:
                iBinder = new VoiceIntentManagerImpl(context);
                break;
            case TEXT:
                iBinder = new VoiceTextManagerImpl(context);
                break;
            default:
                break;
        }

        return iBinder;
    }
}
