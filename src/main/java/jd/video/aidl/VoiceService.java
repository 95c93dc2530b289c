/*
 * Bound service whose onBind returns a new BinderPool, using the service as the pool's context.
 */
package jd.video.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VoiceService extends Service {
    private static final String TAG = VoiceService.class.getSimpleName();

    // aidl
    @Override
    public IBinder onBind(Intent intent) {
        return new BinderPool(this);
    }
}
