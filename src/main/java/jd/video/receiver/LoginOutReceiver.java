/*
 * Receives broadcasts but does nothing with any intent it gets.
 */
package jd.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

}
