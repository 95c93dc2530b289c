/*
 * Bound service whose binder lets a client trigger a network speed measurement. On creation it
 * starts BaseServicePair and a background-priority HandlerThread, and it keeps that thread's
 * looper only so onDestroy can quit it. BaseServicePair starts this service again when it is
 * destroyed, so the two keep each other running.
 */
package jd.video.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.baidu.location.LocationClientOption;

import jd.video.log.VLog;
import jd.video.net.TestNetSpeed;

public class BaseService extends Service {

	private final String TAG = BaseService.class.getSimpleName();

	private Looper mServerLooper;

	/**
	 * Each bind returns a fresh instance; clients cast it to ImiddleMediaInService to call
	 * getNetSpeedInService.
	 */
	private class CallMethodMeidaInService extends Binder implements
			ImiddleMediaInService {

		@Override
		public void getNetSpeedInService() {
			TestNetSpeed.getInstance().get_Kps_speed();
			initBaiduLocation();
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
		VLog.i(TAG, "unbindService");
		Intent pairIntent = new Intent(this, BaseServicePair.class);
		startService(pairIntent);
		HandlerThread serverThread = new HandlerThread("servicethread",
				Process.THREAD_PRIORITY_BACKGROUND);
		serverThread.start();
		// getLooper blocks until the thread has prepared its looper, so the field is non-null once
		// this line returns.
		mServerLooper = serverThread.getLooper();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		VLog.i(TAG, "onDestroy");
		mServerLooper.quit();
		super.onDestroy();
	}

	/**
	 * 初始化百度定位
	 */
	private void initBaiduLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("gcj02");// 设置返回的定位结果坐标系为gcj02
		option.setIsNeedAddress(true);// 设置需要地址信息
	}
}
