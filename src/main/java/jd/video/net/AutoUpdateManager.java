/*
 * Checks a server for a newer build of the app, downloads the package with ranged HTTP requests on
 * worker threads, and hands the result to the package installer. checkVersion queues an
 * asynchronous GET whose response fills the shared fields downUrl, natureinstall, series and
 * updateText. showUpdateAlert then either asks the user or goes straight to progressAlertDialog.
 * That method reads the file size on a background thread, preallocates the target file, and starts
 * DownloadThread instances that write their byte ranges and record progress in side files so a
 * later attempt can resume. Threads report through handler messages, which dismiss the progress
 * dialog and, when natureinstall is 0, launch installation.
 */
package jd.video.net;

import com.jd.lib.devkit.network.Configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import jd.video.data.DownloadItem;
import jd.video.data.DownloadList;
import jd.video.log.VLog;
import jd.video.util.Constants;
import jd.video.util.CustomAlertDialog;
import jd.video.util.ProxyUtil;
import jd.video.util.VDeviceAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动更新检测
 *
 */
public class AutoUpdateManager {
	private static final String TAG = AutoUpdateManager.class.getSimpleName();
	private String downUrl;
	private String manufacturer;
	private final Context context;
	private CustomAlertDialog alertDialog;
	/**
	 * Parsed as a float from the server's version string and compared against the installed
	 * version code; in getJSONData it keeps the last item parsed even when no item qualifies.
	 */
	private float serverVersion = 0;
	private ProgressDialog mProgressDialog;// 进度条

	/**
	 * Used as Message.what values together with THREAD_ERROR (2) and DOWNLOAD_ERROR (1), so the
	 * three must stay distinct.
	 */
	public final static int DWONLOAD_FINISH = 3;
	private static final int THREAD_ERROR = 2;

	/**
	 * Set to threadCount before any DownloadThread starts and decremented in each thread's finally
	 * block under a lock on context; the thread that brings it below 1 after a successful read
	 * does the cleanup.
	 */
	private int runningThreadCount;// 正在运行的线程数量
	private String filePath;
	private String downloadFilePath;// 文件下载路径
	/**
	 * Equals file length divided by threadCount, so with one thread it is the whole length.
	 */
	private long blocksize;
	private String updateText = "";
	/**
	 * 0 means interactive: confirm dialog, visible progress and an install intent at the end; any
	 * other value downloads with no prompt, no visible progress and no install.
	 */
	private int natureinstall;
	private DownloadList downloadList;
	private String series;
	// 线程数量
	private final int threadCount = 1;

	public AutoUpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 检测服务器上的新版本
	 */
	public void checkVersion() {
	    if("RELEASE_A".equals("RELEASE_B")){
	        requestServerVersionA();
        }else{
            requestServerVersion();
        }

	}

	private void requestServerVersion() {
		String downloadStr = PropertiesUtil.getInstance().getProperty("DOWNLOAD_ALL_URL");
		manufacturer = PropertiesUtil.getInstance().getManufacterName();
		// The key comes from the MD5 helper with a fixed label, and ram from its time-based random
		// value; both go into the query string with the manufacturer as the from parameter.
		String key = MD5.getMD5CryptStr("downloadall","");
		String ram = MD5.getTimeRamdom();
		String url = downloadStr + "?key=" + key + "&ram=" + ram + "&from=" + manufacturer;
		VLog.i(TAG, "requestServerVersion url=" + url);
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setUrl(url);
		httpSetting.setPost(false);
		httpSetting.setListener(new HttpGroup.OnCommonListener() {
			@Override
			public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
				// A response without a JSON body falls through silently, so no dialog appears.
				JSONObject jdResponse = httpResponse.getJSONObject();
				if (jdResponse != null) {

					try {
						int code = jdResponse.getInt("code");
						String codeMess = jdResponse.getString("code_mess");
						// The code continues only when code is 0 and code_mess equals success,
						// ignoring case; a missing key makes getInt or getString throw
						// JSONException, which is caught and printed.
						if (codeMess != null && codeMess.equalsIgnoreCase("success") && code == 0) {
							JSONObject orderObj = jdResponse.getJSONObject("data");
							if (orderObj != null) {
								Gson gson = new Gson();
								downloadList = gson.fromJson(orderObj.toString(), DownloadList.class);
								getJSONData();
							}
							VLog.i(TAG, "get version success");
						} else {
							VLog.i(TAG, "request null");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			// Network errors are ignored: no retry and no message to the user.
			@Override
			public void onError(HttpRequest httpRequest, HttpError error) {
			}

			@Override
			public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
			}
		});
		// The request is only queued, so checkVersion returns before onEnd runs and before any
		// dialog can appear.
		new HttpGroupUtil().getHttpGroupaAsynPool(null, null).add(httpSetting);
	}

	private void getJSONData() {
		if (null == downloadList){
			return;
		}
		List<DownloadItem> tempList;
		// An unknown manufacturer name, including null, uses the default list.
		if ("sx".equals(manufacturer)) {
			tempList = downloadList.getSx();
		}else if("xiaomi".equals(manufacturer)) {
			tempList = downloadList.getXiaomi();
		}else if("cw".equals(manufacturer)) {
			tempList = downloadList.getCw();
		}else {
			tempList = downloadList.getDefault();
		}
		if(null == tempList){
			return;
		}
		// Items are scanned in order, and the first one that qualifies sets the download fields
		// and stops the scan.
		for (int i = 0; i < tempList.size(); i++) {
			DownloadItem downloadItem = tempList.get(i);
			if (downloadItem != null) {
				// Float.parseFloat throws on a null or non-numeric version; onEnd catches only
				// JSONException, so that exception leaves the callback.
				serverVersion = Float.parseFloat(downloadItem.getVersion());
				float versionCode = VDeviceAPI.getAppVersionCode(context);
				// A version code below 1 only accepts server versions that are also below 1. For
				// example, installed 0 with server 0.5 prompts, but server 2.0 is skipped. For
				// installed 5, server 6 prompts.
				if (versionCode < 1) {
					if (serverVersion < 1 && versionCode < serverVersion) {
						natureinstall = downloadItem.getNutureinstall();
						downUrl = downloadItem.getUrl();
						series = downloadItem.getSeries();
						updateText = downloadItem.getApkMark();
						showUpdateAlert();
						return;
					}
				}else {
					if (versionCode < this.serverVersion) {
						natureinstall = downloadItem.getNutureinstall();
						downUrl = downloadItem.getUrl();
						series = downloadItem.getSeries();
						updateText = downloadItem.getApkMark();
						showUpdateAlert();
						return;
					}
				}
			}
		}
	}

	private void showUpdateAlert() {
		if (natureinstall == 0) {
			String versionDescription = "亲，我们有新的版本供您使用哦，效果更好，更令人期待，抓紧升级吧！";
			// The server's apkMark text replaces the default message only when it is non-empty.
			if (null != updateText && !"".equals(updateText)){
				versionDescription = updateText;
			}
			alertDialog = new CustomAlertDialog(context, "", versionDescription, "确认升级", "下次升级", true, true);
			// OK starts the download; cancel only logs, and the check runs again only when
			// checkVersion is called again.
			alertDialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {

				@Override
				public void okButtonClick() {
					VLog.i("debug", "ok button click");
					progressAlertDialog();
				}

				@Override
				public void cancelButtonClick() {
					VLog.i("debug", "cancel button click");
				}
			});
		} else {
			// A nonzero natureinstall skips the prompt and downloads right away.
			progressAlertDialog();
		}
	}

	/**
	 * 请求服务器上最新版本的信息
	 */
	private void requestServerVersionA() {
		// This path reads a different property and MD5 label, and expects code, natureinstall,
		// version and url as top-level string fields rather than a Gson-mapped list.
		final String url = PropertiesUtil.getInstance().getProperty("APK_VERSION_URL");
		String manufacturer = PropertiesUtil.getInstance().getManufacterName();
		String key = MD5.getMD5CryptStr("download", "");
		String ram = MD5.getTimeRamdom();
		String getVersionUrl = url + "?key=" + key + "&ram=" + ram + "&from=" + manufacturer;
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setUrl(getVersionUrl);
		httpSetting.setPost(false);
		httpSetting.setListener(new HttpGroup.OnCommonListener() {
			@Override
			public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
				// There is no null check here, so a missing JSON body throws NullPointerException
				// out of onEnd.
				JSONObject jdResponse = httpResponse.getJSONObject();
				try {
					int code = Integer.parseInt(jdResponse.getString("code"));
					if (code == 0) {
						natureinstall = Integer.parseInt(jdResponse.getString("natureinstall"));
						serverVersion = Float.parseFloat(jdResponse.getString("version"));
						downUrl = jdResponse.getString("url");
						showUpdateAlertA();
						VLog.i(TAG, "get version success");
					} else {
						VLog.i(TAG, "request null");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(HttpRequest httpRequest, HttpError error) {
			}

			@Override
			public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
			}
		});
		new HttpGroupUtil().getHttpGroupaAsynPool(null, null).add(httpSetting);
	}

	/**
	 * 是否弹出更新框
	 *
	 */
	private void showUpdateAlertA() {
		// The int code is widened for the float comparison, so installed 5 against server 5.1
		// prompts.
		int versionCode = VDeviceAPI.getAppVersionCode(context);
		if (versionCode < serverVersion) {// 当前版本号小于服务器版本则提示更新
			if (natureinstall == 0) {
				alertDialog = new CustomAlertDialog(context, "", "亲，我们有新的版本供您使用哦，效果更好，更令人期待，抓紧升级吧！", "确认升级", "下次升级", true, true);
				alertDialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {

					@Override
					public void okButtonClick() {
						VLog.i("debug", "ok button click");
						progressAlertDialog();
					}

					@Override
					public void cancelButtonClick() {
						VLog.i("debug", "cancel button click");
					}
				});
			} else {
				progressAlertDialog();
			}

		}
	}

	/**
	 * 显示下载进度条
	 */
	private void progressAlertDialog() {
		// The dialog is created even in silent mode so that download threads always have an object
		// to pass progress to.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIconAttribute(android.R.attr.alertDialogIcon);
		mProgressDialog.setTitle("开始下载");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The limit of 100 is temporary; it is replaced by the byte range length once the server
		// reports the file size.
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgress(0);
		if (natureinstall == 0) {
			mProgressDialog.show();
			mProgressDialog.getWindow().setLayout(Constants.COORDINATION_700, Constants.COORDINATION_420);// 设置showDialog的大小
		}

		// This thread only sends a probe request to learn the status and content length; the body
		// is fetched by DownloadThread, and this connection is closed in finally.
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					VLog.i(TAG, "downUrl=" + downUrl);
					URL url = new URL(Configuration.rewrite(downUrl));
					conn = ProxyUtil.getInstance().setProxy(url);
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					int code = conn.getResponseCode();
					// Any status other than 200 sends DOWNLOAD_ERROR, which dismisses the dialog.
					if (code == 200) {
						// 1.服务器上要下载的文件的大小
						long filelength = conn.getContentLength();
						VLog.i(TAG, "server file is：" + filelength);
						blocksize = filelength / threadCount;

						// 2.在手机本地创建跟服务器大小一样的文件
						filePath = JDSmartSDK.getInstance().getContext()
								.getFilesDir().getParent()
								+ File.separator + "upgrade";// 下载路径
						VLog.i(TAG, "file path is ：" + filePath);

						String fileName = getFileName(downUrl);

						// 首先判断filePath是否存在，如果不存在，需要新建一个
						File file = new File(filePath);
						if (!file.exists()) {
							boolean flag = file.mkdirs();
							VLog.w(TAG, "create   " + flag);
						}
						// 下载文件的完整路径
						downloadFilePath = filePath + File.separator + fileName;
						try {
							// Opens up the directory's permissions through a shell command; a
							// failure is only printed and the download continues.
							Runtime.getRuntime().exec("chmod 755 " + filePath);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Preallocating the full length lets each thread seek to its own offset in
						// the same file.
						RandomAccessFile raf = new RandomAccessFile(
								downloadFilePath, "rw");
						raf.setLength(filelength);
						// 开启指定数量的线程进行下载
						runningThreadCount = threadCount;
						for (int threadid = 1; threadid <= threadCount; threadid++) {
							// With file length 1000 and one thread, blocksize is 1000, so start is
							// 0 and end is 999; the last-thread branch forces end to 999
							// regardless of rounding.
							long startIndex = (threadid - 1) * blocksize;
							long endIndex = threadid * blocksize - 1;
							if (threadid == threadCount) {// 如果是最后一个线程。将剩下的文件全部交给这个线程完成
								endIndex = filelength - 1;
							}
							VLog.i(TAG, "start thread：" + threadid
									+ "download position：" + startIndex + "~"
									+ endIndex);
							// In that example max is 999, the inclusive range width minus one.
							int max = (int) (endIndex - startIndex);
							mProgressDialog.setMax(max);
							new DownloadThread(downUrl, threadid, startIndex,
									endIndex).start();
						}
					} else {
						handler.sendEmptyMessage(DOWNLOAD_ERROR);
					}
				} catch (final Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = DOWNLOAD_ERROR;
					handler.sendMessage(msg);
				}

				finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();

	}

	/**
	 * Downloads the inclusive range startIndex..endIndex into the shared target file and keeps a
	 * running byte count in a side file named after the target plus the thread id and .txt.
	 */
	private class DownloadThread extends Thread {
		private final int threadId;// 线程ID
		private long startIndex;// 开始位置
		private final long endIndex;// 结束位置
		private final String path;// 路径

		public DownloadThread(String path, int threadid, long startIndex,
				long endIndex) {
			this.path = path;
			this.threadId = threadid;
			this.startIndex = startIndex;
			this.endIndex = endIndex;

		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			int totalDownloadSize = 0;// 该线程下载的总大小
			boolean success = false;

			try {
				// 文件的断点下载
				File downloadFile = new File(filePath,
						getFileName(path) + threadId + ".txt");
				URL url = new URL(Configuration.rewrite(path));
				conn = ProxyUtil.getInstance().setProxy(url);
				conn.setRequestMethod("GET");

				// A non-empty side file holds the bytes already written. For example, "400" moves
				// start to 400 and seeds the counter, so the request asks for bytes 400 to 999.
				// Non-numeric content throws and is reported as THREAD_ERROR.
				if (downloadFile.exists() && downloadFile.length() > 0) {// 如果文件存在
					FileInputStream fis = new FileInputStream(downloadFile);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(fis));
					String lasttotalstr = br.readLine();
					int lastTotalDownloadSize = Integer.valueOf(lasttotalstr);
					VLog.i(TAG, "last thread" + threadId + "total download size："
							+ lastTotalDownloadSize);
					startIndex = startIndex + lastTotalDownloadSize;// 获取该线程最新的开始位置
					totalDownloadSize += lastTotalDownloadSize;
					fis.close();
				}
				// The Range header must be set before getResponseCode, because that call sends the
				// request.
				conn.setRequestProperty("Range", "bytes=" + startIndex + "-"
						+ endIndex);
				conn.setConnectTimeout(5000);
				// 这里要接着服务器请求数据，而不是请求整个文件，所以请求状态码是206
				final int code = conn.getResponseCode();
				// The status is only logged; the body is read whatever the code.
				VLog.i(TAG, "code=" + code);
				InputStream is = conn.getInputStream();
				File file = new File(filePath, getFileName(path));
				RandomAccessFile raf = new RandomAccessFile(file, "rw");// 可读写
				raf.seek(startIndex);// 跳转到制定文件的绝对位置去写文件数据
				VLog.i(TAG, "threads" + threadId + "the start position of file："
						+ String.valueOf(startIndex));
				int len;
				byte[] buffer = new byte[1024];
				// For each chunk of up to 1024 bytes, the data is written, the total grows, and
				// the count is rewritten at the start of the side file. That file is opened in rwd
				// mode, so each update reaches storage synchronously. Because the count only
				// grows, each number fully covers the previous one.
				while ((len = is.read(buffer)) != -1) {
					RandomAccessFile rd = new RandomAccessFile(downloadFile,
							"rwd");// 每次均可以同步写入到数据文件
					raf.write(buffer, 0, len);
					totalDownloadSize += len;
					rd.write(String.valueOf(totalDownloadSize).getBytes());
					rd.close();
					// Progress includes resumed bytes, measured against the max set by the probe
					// thread.
					mProgressDialog.setProgress(totalDownloadSize);
				}
				is.close();
				raf.close();
				// success is set only after the stream has reached its end without an exception.
				success = true;
			} catch (final Exception e) {
				// On failure the side file is kept, so the next attempt resumes from its count.
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = THREAD_ERROR;
				handler.sendMessage(msg);

			} finally {
				// A failed thread still decrements the counter but never triggers cleanup or the
				// finish message.
				synchronized (context) {
					VLog.i(TAG, "threads" + threadId + "download finish");
					runningThreadCount--; // 单个线程下载完成，计数器自减
					if (runningThreadCount < 1 && success) { // 假设所有线程下载完成，计数器的值则为0，
						VLog.i(TAG, "all thread finish,delete tmp files");
						// This loop variable shadows the field threadId and walks every thread's
						// side file.
						for (int threadId = 1; threadId <= threadCount; threadId++) {
							File file = new File(filePath,
									getFileName(path) + threadId + ".txt");
							VLog.i(TAG, file.delete() + "");
						}
						Message msg = Message.obtain();
						msg.what = DWONLOAD_FINISH;
						handler.sendMessage(msg);// 发送消息告诉主线程
						// 下载完成	
					}
				}
			}

		}
	}

	/**
	 * For a path ending in /dl/tv_2.png this returns tv_2.apk. Every png in the name is replaced,
	 * and a path without a slash is used whole.
	 */
	private String getFileName(String path) {
		int start = path.lastIndexOf("/") + 1;
		String fileName = path.substring(start).replaceAll("png", "apk");
		return fileName;
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs this object;
	 * worker-thread messages are handled there, where dialogs can be dismissed.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ERROR:
				mProgressDialog.dismiss();
				break;
			case THREAD_ERROR:
				mProgressDialog.dismiss();
				break;
			case DWONLOAD_FINISH:// 下载成功
				mProgressDialog.dismiss();
				try {
					// Changes the downloaded file's permissions through a shell command before
					// installing; a failure is only printed.
					Runtime.getRuntime().exec("chmod 644 " + downloadFilePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Silent mode leaves the package on disk without launching the installer.
				if (natureinstall == 0) {
					installApk();
				}
				break;

			default:
				break;
			}
		}
	};

	private void installApk() {
		// Rebuilds the same path the threads wrote to; if the file is missing, the method returns
		// without any message.
		File apkfile = new File(filePath, getFileName(downUrl));
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * Sent only by the probe thread, for a non-200 status or any exception before the download
	 * threads start.
	 */
	protected static final int DOWNLOAD_ERROR = 1;

}
