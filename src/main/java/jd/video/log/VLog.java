/*
 * Keeps the app's debug logging and log-file housekeeping in one static class. initialize reads
 * rotation settings, builds the log folder paths, zips the previous session's logcat output into a
 * temp folder, uploads the flash-storage archive, removes the old logcat folder and then starts a
 * logcat child process. That process writes every entry tagged APPLICATION_TAG to a rotating file.
 * The i/d/w/v/e/wtf/tm helpers write under that tag only in debug builds. A private error-file
 * writer appends timestamped lines and, once the file passes 10 KB, zips, uploads and removes its
 * folder.
 */
package jd.video.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import jd.tv.shopping.BuildConfig;
import jd.video.net.Uploader;
import jd.video.util.HardwareInfoUtil;
import jd.video.util.StringUtils;
import jd.video.util.VDeviceAPI;
import jd.video.util.ZipUtil;

public class VLog {
	private final static String TAG = VLog.class.getSimpleName();
	/**
	 * Gates every logging helper and the logcat capture: in a release build the helpers write
	 * nothing and startLogProcess starts no process.
	 */
	private final static boolean DEBUG = BuildConfig.DEBUG;

	public static final String APPLICATION_TAG = "JDVideoLog";

	/**
	 * log data folder's name, created under the app data directory and under Environment.getExternalStorageDirectory()
	 */
	public final static String APP_DATA_DIR_NAME = "JDLogData";

	/**
	 * error log folder's name, created under the app data directory
	 */
	public static final String ERROR_LOG_PATH = "ErrorLog";

	/**
	 * error log file name, created inside the ERROR_LOG_PATH folder
	 */
	public static final String APP_VLOG_E_TXT = "eLog.txt";

	// log sdcard path
	public static String sWinLogDirInSd;

	// log flash (system) path
	public static String sWinLogDirInFs;


	// temp file directory
	public static String sLogTempDir;


	// default values
	public final static int DEFAULT_LOG_FILE_SIZE_IN_KB = 4 * 1024;
	/**
	 * With the 4096 KB default size, logcat keeps up to 4 rotated files, about 4 x 4096 KB of
	 * history besides the live file.
	 */
	public final static int DEFAULT_LOG_FILE_COUNT = 4;

	// KEY for configure manager
	public final static String LOG_FILE_SIZE = "LOG_FILE_SIZE";
	/**
	 * Keys looked up in PropertiesUtil by initialize; a missing key falls back to the matching
	 * DEFAULT_ value.
	 */
	public final static String LOG_FILE_COUNT = "LOG_FILE_COUNT";

	// log file size for auto-rotation
	public static int sLogFileSizeInKb = DEFAULT_LOG_FILE_SIZE_IN_KB;

	// log file count
	public static int sLogFileCount = DEFAULT_LOG_FILE_COUNT;

	/**
	 * Must run before anything that reads the static path fields, since they stay null until it
	 * sets them.
	 */
	public static void initialize(Context context) {
		sLogFileSizeInKb = PropertiesUtil.getInstance().getIntProperty(
				LOG_FILE_SIZE, DEFAULT_LOG_FILE_SIZE_IN_KB);
		sLogFileCount = PropertiesUtil.getInstance().getIntProperty(
				LOG_FILE_COUNT, DEFAULT_LOG_FILE_COUNT);

		String logdataDirPath = null;
		logdataDirPath = context.getFilesDir().getParent() + File.separator + APP_DATA_DIR_NAME;
		File logdataDir = new File(logdataDirPath);
		if (!logdataDir.exists()) {
			logdataDir.mkdirs();
			try {
				Runtime.getRuntime().exec("chmod -r 700 " + logdataDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only paths are built here; getWinLogFilePath later picks one of the two logcat folders
		// and creates it.
		sWinLogDirInFs = context.getFilesDir().getParent() + File.separator + APP_DATA_DIR_NAME
				+ File.separator + "logcat";
		sWinLogDirInSd = Environment.getExternalStorageDirectory() + File.separator + APP_DATA_DIR_NAME
				+ File.separator + "logcat";

		sLogTempDir = context.getFilesDir().getParent() + File.separator + APP_DATA_DIR_NAME
				+ File.separator + "temp";

		File tmpDir = new File(sLogTempDir);
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
			try {
				Runtime.getRuntime().exec("chmod -r 700 " + sLogTempDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The archives live in temp, outside the logcat folders, so deleteCrashFiles removing the
		// flash logcat folder leaves them in place.
		String logcatBakInFs = sLogTempDir + File.separator + "logcat.fs.zip";
		String logcatBakInSd = sLogTempDir + File.separator + "logcat.sd.zip";

		// The order matters: the last session's logs are zipped first, then the flash archive is
		// uploaded, then the flash logcat folder is removed, and only then does a new capture
		// start. Starting capture earlier would mix new output into the archive or delete it.
		zipLogFileDir(sWinLogDirInFs, logcatBakInFs);
		zipLogFileDir(sWinLogDirInSd, logcatBakInSd);
		String uploadUrl = PropertiesUtil.getInstance().getProperty("UPLOAD_URL");
		Uploader.uploadFile(uploadUrl, logcatBakInFs);
		deleteCrashFiles();
		startLogProcess();
	}


	/**
	 * The running logcat child; start and stop are both synchronized on the class, so they never
	 * race on this handle.
	 */
	private static Process sLogProcess;

	public static synchronized void stopLogProcess() {
		if (DEBUG)
		Log.e(APPLICATION_TAG, "VLog/stopLogProcess() ...");

		if (sLogProcess != null) {
			sLogProcess.destroy();
			sLogProcess = null;
		}
	}

	private static synchronized void startLogProcess() {
		if (DEBUG)
		Log.e(APPLICATION_TAG, "VLog/restartLogProcess() ...");

		// Destroying any earlier process first means a restart never leaves two logcat writers on
		// the same file.
		if (sLogProcess != null) {
			sLogProcess.destroy();
			sLogProcess = null;
		}
		if (DEBUG) {
			String winFile = getWinLogFilePath();
			// With the defaults this passes "-r 4096 -n 4". "-s JDVideoLog:D" keeps only entries
			// with that exact tag at debug or higher, which are the ones this class's helpers
			// write.
			String gLogcatCmd[] = {"logcat", "-v", "time", "-f", winFile, "-r", String.valueOf(sLogFileSizeInKb), "-n", String.valueOf(sLogFileCount),
					"-s", APPLICATION_TAG + ":D"};

			try {
				sLogProcess = Runtime.getRuntime().exec(gLogcatCmd);


				// read the child process id via reflection, only for logging
				int logProcessId = -1;
				// The child id can only be read when the process class has this exact name; any
				// reflection failure leaves -1, which is only logged.
				if (android.os.Process.supportsProcesses() && "java.lang.ProcessManager$ProcessImpl".equals(sLogProcess.getClass().getName())) {
					try {
						Field f = sLogProcess.getClass().getDeclaredField("id");
						f.setAccessible(true);
						logProcessId = f.getInt(sLogProcess);
					} catch (Throwable e) {
						//ignored
					}
				}

				w(TAG, "Log Process ID: " + logProcessId);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * A blank source path or a missing folder writes no archive. An IOException is printed and
	 * swallowed, so initialize carries on.
	 */
	public static void zipLogFileDir(String sourceDir, String resZip) {
		if (!StringUtils.isNotBlank(sourceDir)) {
			e("VLog", "logDir is null");
			return;
		}
		File srcDir = new File(sourceDir);
		if (srcDir.exists()) {
			try {
				ZipUtil.zipDirectory(srcDir, resZip);
				Runtime.getRuntime().exec("chmod -r 600 " + resZip);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String getWinLogFilePath() {
		String logDir;
		long size = VDeviceAPI.getInternalAvailableDataSize();
		// Example: a reported free size of 30 with the SD check returning 0 picks the SD folder; a
		// size of 60, or any other check result, keeps the flash folder.
		if (size < 50 && HardwareInfoUtil.checkSdCardAvailable(JDSmartSDK.getInstance().getContext()) == 0) {
			logDir = sWinLogDirInSd;
		} else {
			logDir = sWinLogDirInFs;
		}
		File file = new File(logDir);
		if (!file.exists()) {
			// mkdir creates only the last folder; for the flash path its parent JDLogData was
			// created in initialize.
			file.mkdir();
			try {
				Runtime.getRuntime().exec("chmod -r 700 " + logDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// logcat's -r/-n rotation puts the numbered older copies next to this file.
		String winFile = logDir + File.separator + "winsfa.log";
		return winFile;
	}


	/**
	 * Every level except wtf goes through Log.e under APPLICATION_TAG as "tag/message", so the
	 * logcat -s filter captures it whatever the level.
	 */
	public static void i(String tag, String message) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message);
	}

	public static void i(String tag, String message, Throwable tr) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message, tr);
	}

	public static void d(String tag, String message) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message);
	}

	public static void d(String tag, String message, Throwable tr) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message, tr);
	}

	public static void w(String tag, String message) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message);
	}

	/**
	 * With no message, the caller's tag is used as the message text.
	 */
	public static void w(String tag, Throwable tr) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag, tr);
	}

	public static void w(String tag, String message, Throwable tr) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message, tr);
	}

	public static void v(String tag, String message) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message);
	}

	public static void v(String tag, String message, Throwable tr) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message, tr);
	}

	public static void e(String tag, String message) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message);
	}

	public static void e(String tag, String message, Throwable tr) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/" + message, tr);
	}

	public static void wtf(String tag, String message) {
		if (DEBUG)
		Log.wtf(APPLICATION_TAG, tag + "/" + message);
	}

	public static void wtf(String tag, Throwable tr) {
		if (DEBUG)
		Log.wtf(APPLICATION_TAG, tag, tr);
	}

	public static void wtf(String tag, String message, Throwable tr) {
		if (DEBUG)
		Log.wtf(APPLICATION_TAG, tag + "/" + message, tr);
	}

	/**
	 * Appending the current millis makes the tag differ from APPLICATION_TAG, so the -s filter of
	 * the capture process does not match these entries.
	 */
	public static void tm(String tag, String message) {
		if (DEBUG)
		Log.e(APPLICATION_TAG + System.currentTimeMillis(), tag + "/" + message);
	}

	/**
	 * Example: start 1000 and end 1250 log "tag/(eplase time:250)  message".
	 */
	public static void tm(String tag, String message, long startMills, long endMills) {
		if (DEBUG)
		Log.e(APPLICATION_TAG, tag + "/(eplase time:" + (endMills - startMills) + ")  " + message);
	}


	private static void deleteCrashFiles() {
		d(TAG, "deleteCrashFiles() ... Delete crash files in " + sWinLogDirInFs);

		// isDelLog is a local fixed to "0", so the branch always runs and the flash logcat folder
		// is removed on every initialize, after it was zipped.
		String isDelLog = "0";
		if ("0".equals(isDelLog)) {
			try {
				Runtime.getRuntime().exec("rm -r " + sWinLogDirInFs);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Removes the whole ErrorLog folder, eLog.txt and any archive in it included; exec starts rm
	 * without waiting for it to finish.
	 */
	public static void deleteErrorLogFiles() {
		d(TAG, "deleteErrorLogFiles ... ");
		try {
			String errorLogDirInFs = JDSmartSDK.getInstance().getContext().getFilesDir().getParent() + File.separator + ERROR_LOG_PATH;
			Runtime.getRuntime().exec("rm -r " + errorLogDirInFs);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void saveErrorLogFile(String tag, String msg) {

		FileWriter fw = null;
		BufferedWriter bw = null;
		String errorLogDirInFs = JDSmartSDK.getInstance().getContext().getFilesDir().getParent() + File.separator + ERROR_LOG_PATH;
		String logFile = errorLogDirInFs + File.separator + APP_VLOG_E_TXT;
		File f = new File(logFile);
		// Folder creation and permission changes happen only when the file is missing or
		// unwritable; otherwise the entry is simply appended.
		if (!f.exists() || !f.canWrite()) {
			File path = new File(errorLogDirInFs);
			if (!path.exists()) {
				boolean isdir = path.mkdirs();
				i(TAG, "Error log dir create   " + isdir);
			}

			try {
				Runtime.getRuntime().exec("chmod 700 " + errorLogDirInFs);
				Runtime.getRuntime().exec("chmod 600 " + f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Entries look like "date time:millis:tag:msg", with the milliseconds after a colon.
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
			String datetime = tempDate.format(new Date()).toString();

			fw = new FileWriter(f, true);
			bw = new BufferedWriter(fw);
			String myreadline = datetime + ":" + tag + ":" + msg;
			// The "\n" plus newLine leave an empty line after each entry.
			bw.write(myreadline + "\n");
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();

			// On a write failure both writers are closed quietly; the size check below still runs.
			try {
				if (bw != null) bw.close();
				if (fw != null) fw.close();
			} catch (IOException e1) {
				//ignored
			}
		}
		// upload and clear the error logs once the file exceeds 10 KB
		if (f.length() > 10 * 1024) {
			i(TAG, "~~~~~~~~~~~~~~~上传错误日志文件 ");
			// Stays empty if the package lookup fails, which gives an archive name such as
			// "Maker-Model--elog.fs.zip".
			String mVersion = "";
			Context context = JDSmartSDK.getInstance().getContext();
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				mVersion = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String errorLogBakInFs = JDSmartSDK.getInstance().getContext().getFilesDir().getParent() + File.separator + ERROR_LOG_PATH
					+ File.separator + Build.MANUFACTURER + "-" + Build.MODEL + "-" + mVersion + "-elog.fs.zip";

			// The archive is written inside the ErrorLog folder itself. deleteErrorLogFiles then
			// removes it together with eLog.txt after the upload call, so the next entry starts a
			// fresh file.
			VLog.zipLogFileDir(errorLogDirInFs, errorLogBakInFs);
			String uploadUrl = PropertiesUtil.getInstance().getProperty("UPLOAD_URL");
			Uploader.uploadFile(uploadUrl, errorLogBakInFs);
			deleteErrorLogFiles();
		}

	}

}
