/*
 * Companion service started by BaseService.onCreate; its binder offers only the speed measurement,
 * and its onDestroy starts BaseService again, closing the restart loop between the two.
 */
package jd.video.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import jd.video.log.VLog;
import jd.video.net.TestNetSpeed;

public class BaseServicePair extends Service {
	private final String TAG = BaseService.class.getSimpleName();

	private class CallMethodMeidaInService extends Binder implements
			ImiddleMediaInService {

		@Override
		public void getNetSpeedInService() {
			TestNetSpeed.getInstance().get_Kps_speed();

		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		VLog.i(TAG, "service bind");
		return new CallMethodMeidaInService();
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		VLog.i(TAG, "unbindService");
		super.unbindService(conn);
	}

	@Override
	public void onCreate() {
		VLog.i(TAG, "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		VLog.i(TAG, "onDestroy");
		// Starting BaseService here brings the other service back if it was gone; if it is still
		// running, startService only delivers another start request.
		Intent pairIntent = new Intent(this, BaseService.class);
		startService(pairIntent);
		super.onDestroy();
	}

}
