package jd.video.service;

import android.app.IntentService;
import android.content.Intent;

import jd.video.data.ClientInfo;
import jd.video.net.SilentUpdateManager;

/**
 * @功能描述 : 后台服务
 */
public class BackgroundService extends IntentService {
	//上传客户端信息
	public static final String JD_UPLOAD_CLIENT_INFO_INTENT = "jd.video.intent.UploadClientInfo";
	//检查版本升级
	public static final String JD_CHECK_VERSION_UPGRADE_INTENT = "jd.video.intent.CheckVersionUpgrade";
	
	/** Creates an IntentService.  Invoked by your subclass's constructor. */
	public BackgroundService() {
		// The worker thread takes this class's simple name.
		super(BackgroundService.class.getSimpleName());
	}

	/**
	 * Creates an IntentService.  Invoked by your subclass's constructor.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public BackgroundService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (JD_UPLOAD_CLIENT_INFO_INTENT.equals(intent.getAction())){
			doUploadClientInfo();
		} else if (JD_CHECK_VERSION_UPGRADE_INTENT.equals(intent.getAction())) {
			doCheckVersionUpgrade();
		}
	}

	/**
	 * 版本升级
	 */
	private void doCheckVersionUpgrade() {
		// Returns before building the manager when no upgrade check is due.
		if (!SilentUpdateManager.shouldCheckUpgrade()) {
			return;
		}
		SilentUpdateManager manager = new SilentUpdateManager(this);
		manager.requestServerVersion();
	}

	/**
	 * 客户端机器信息上传
	 */
	private void doUploadClientInfo() {
		// Uses the application context so the upload does not hold this service.
		new ClientInfo(getApplicationContext()).uploadClientInfo();
	}
}
