/*
 * Installs a process-wide default handler for uncaught exceptions that turns each crash into a
 * text report and zips the reports in the upload directory. Only the first getInstance call keeps
 * a context and the earlier default handler, and it puts this singleton in that handler's place.
 * On a crash, uncaughtException joins environment details (package, build, storage and memory
 * figures), memory details, the stack trace and the cause chain. It writes them with saveAsFile to
 * a new .crashlog file, runs checkCrashFilesAndSend to zip the directory, and then passes the
 * exception to the earlier handler. Reports whose text names WRITE_APN_SETTINGS or
 * OutOfMemoryError end the process at once with no file.
 */
package jd.video.basecomponent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jd.video.log.VLog;
import jd.video.util.GlobalToast;
import jd.video.util.VDeviceAPI;
import jd.video.util.ZipUtil;

/**
 * Default uncaught exception handler that writes crash reports into the upload directory
 * and zips them.
 */
public class CrashErrorReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashErrorReporter.class.getSimpleName();

    /**
     * Default handler found when the singleton was created; every crash that is not cut short ends
     * by calling it.
     */
    private Thread.UncaughtExceptionHandler mDfltExceptionHandler;
    /**
     * Context from the first getInstance call only; all later reporting (phone number, memory
     * figures, files directory) reads it.
     */
    private static Context sCurContext;
    /**
     * Directory for .crashlog files and the zip; filled from PropertiesUtil.sUploadDirPath by
     * collectPackageInformation, getNewCrashErrorFile or genZippedCrashFiles, whichever runs
     * first.
     */
    private String mCrashErrorDir;
    /**
     * Result of the latest genZippedCrashFiles call made by checkCrashFilesAndSend; null when
     * there was nothing to zip or zipping failed.
     */
    private String mZippedCrashFile;
    private String errFileName;

    // Package info
    private String mPkgPackageName;
    /**
     * The package and build fields stay null (the build time stays 0) until
     * collectPackageInformation has run, and are read again for every report.
     */
    private String mPkgVersionName;

    // Package OS Build Data
    // Standard fields
    private String mPkgOSBldBoard;
    private String mPkgOSBldBrand;
    private String mPkgOSBldDevice;
    private String mPkgOSBldDisplay;
    private String mPkgOSBldFingerPrint;
    private String mPkgOSBldHost;
    private String mPkgOSBldID;
    private String mPkgOSBldManufacturer;
    private String mPkgOSBldModel;
    private String mPkgOSBldProduct;
    private String mPkgOSBldTags;
    private long mPkgOSBldTime;
    private String mPkgOSBldType;
    private String mPkgOSBldUser;

    // Added fields
    private String mPkgOSBldAndroidVersion;
    private String mPkgOSBldPhoneModel;

    /** A singleton instance of the class. */
    private static CrashErrorReporter sInstance = null;

    /**
     * The first call also captures the current default handler before installing this one, so the
     * chain of handlers is kept; later calls return the same instance and ignore their context
     * argument.
     */
    public static CrashErrorReporter getInstance(Context context) {
        if (sInstance == null) {
            sCurContext = context;
            sInstance = new CrashErrorReporter();
            // Set the default exception handler
            sInstance.mDfltExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Set our custom exception handler
            Thread.setDefaultUncaughtExceptionHandler(sInstance);
        }
        return sInstance;
    }

    @Override
    public void uncaughtException(Thread t, final Throwable exception) {
        VLog.d(TAG, "uncaughtException() ...");
        GlobalToast.showToast("uncaughtException() ...");

        final String VERSION_DATE = "yyyy-MM-dd HH:mm:ss.SSSZ";
        DateFormat format = new SimpleDateFormat(VERSION_DATE, Locale.US);

        String errorMsg = "Error Report collected on :  + \n\n";
        errorMsg += "Environment Details : \n";
        errorMsg += "===================== \n";
        // createInformationString also calls collectPackageInformation, so the package and build
        // fields are current when the zip name is built later.
        errorMsg += createInformationString();
        errorMsg += "Memory Details : \n";
        errorMsg += "================ \n";
        errorMsg += VDeviceAPI.getMemoryInfoString(sCurContext);
        errorMsg += "Stack : \n";

        VLog.d(TAG, errorMsg);

        // Getting the Stack trace
        final Writer result = new StringWriter();
        // One StringWriter collects the top trace and every cause below it; it is never reset
        // between them.
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        String stacktrace = result.toString();
        errorMsg += stacktrace + "\n";

        VLog.d("", stacktrace + "\n");

        // The search runs over the whole report, stack trace included, so a match in any exception
        // message or class name counts. These two cases kill the process right away, so no file is
        // written and the earlier handler is never called.
        if (-1 != errorMsg.indexOf("android.permission.WRITE_APN_SETTINGS")) {
            VLog.i(TAG, "Avoid Crash Exception: android.permission.WRITE_APN_SETTINGS");
            printWriter.close();
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        } else if (-1 != errorMsg.indexOf("java.lang.OutOfMemoryError")) {
            VLog.i(TAG, "Avoid Crash Exception: java.lang.OutOfMemoryError");
            printWriter.close();
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        // Append the chain of causes
        Throwable cause = exception.getCause();
        // Each pass prints the cause into the same buffer and appends the whole buffer, so every
        // block repeats what came before: with top trace T and causes C1 and C2, the report gets
        // T, then T+C1, then T+C1+C2.
        while (cause != null) {
            errorMsg += "Cause : \n";
            VLog.d("", "Cause : \n");
            errorMsg += "======= \n";
            VLog.d("", "======= \n");
            cause.printStackTrace(printWriter);
            errorMsg += result.toString();
            VLog.d("", result.toString());

            cause = cause.getCause();
        }
        printWriter.close();
        errorMsg += "**** End of Crash Report ***";
        VLog.d("", "**** End of Crash Report ***");

        // Order matters: the new file has to be on disk before checkCrashFilesAndSend zips the
        // directory, or it would be left out of the archive.
        saveAsFile(errorMsg);
        GlobalToast.showToast("begin to uncaugh crash log");
        checkCrashFilesAndSend();

        // Hand over to the previous default handler
        mDfltExceptionHandler.uncaughtException(t, exception);
    }

    /**
     * If getPackageInfo throws, the catch leaves the crash directory and every build field as they
     * were, since those assignments come after it in the same try.
     */
    void collectPackageInformation(Context context) {
        VLog.d(TAG, "collectPackageInformation() ...");
        try {
            final PackageManager pckManager = context.getPackageManager();
            final PackageInfo pckInfo = pckManager.getPackageInfo(context.getPackageName(), 0);

            mPkgVersionName = pckInfo.versionName;
            mPkgPackageName = pckInfo.packageName;
            mCrashErrorDir = PropertiesUtil.sUploadDirPath;

            // Collect Package OS Build Data
            // Standard fields
            mPkgOSBldPhoneModel = android.os.Build.MODEL;
            mPkgOSBldAndroidVersion = android.os.Build.VERSION.RELEASE;
            mPkgOSBldBoard = android.os.Build.BOARD;
            mPkgOSBldBrand = android.os.Build.BRAND;
            mPkgOSBldDevice = android.os.Build.DEVICE;
            mPkgOSBldDisplay = android.os.Build.DISPLAY;
            mPkgOSBldFingerPrint = android.os.Build.FINGERPRINT;
            mPkgOSBldHost = android.os.Build.HOST;
            mPkgOSBldID = android.os.Build.ID;
            mPkgOSBldManufacturer = android.os.Build.MANUFACTURER;
            mPkgOSBldModel = android.os.Build.MODEL;
            mPkgOSBldProduct = android.os.Build.PRODUCT;
            mPkgOSBldTags = android.os.Build.TAGS;
            mPkgOSBldTime = android.os.Build.TIME;
            mPkgOSBldType = android.os.Build.TYPE;
            mPkgOSBldUser = android.os.Build.USER;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same environment and memory header as a crash report, without a stack, to the
     * given path; chmod 600 leaves it readable and writable by the owner only. Errors are printed
     * and swallowed.
     */
    public void saveEnvInfoToFile(String envFile) {
        final String VERSION_DATE = "yyyy-MM-dd HH:mm:ss.SSSZ";
        DateFormat format = new SimpleDateFormat(VERSION_DATE, Locale.US);

        String errorMsg = "Error Report collected on : " + "\n\n";
        errorMsg += "Environment Details : \n";
        errorMsg += "===================== \n";
        errorMsg += createInformationString();
        errorMsg += "Memory Details : \n";
        errorMsg += "================ \n";
        errorMsg += VDeviceAPI.getMemoryInfoString(sCurContext);

        try {
            VLog.i(TAG, "Save env info to file: " + envFile);
            FileOutputStream trace = new FileOutputStream(envFile);
            trace.write(errorMsg.getBytes());
            trace.flush();
            trace.close();

            // Runtime.exec starts the shell command and returns without waiting, so the permission
            // change may take effect after this method returns.
            Runtime.getRuntime().exec("chmod 600 " + envFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the package and build fields first, then lays them out one per line, with the
     * wall-clock time of the report as logtime.
     */
    private String createInformationString() {
        collectPackageInformation(sCurContext);

        String returnVal = "";
        returnVal += "  PHONE    : " + VDeviceAPI.getMobilePhoneNumber(sCurContext) + "\n";
        returnVal += "  Version  : " + mPkgVersionName + "\n";
        returnVal += "  Package  : " + mPkgPackageName + "\n";
        returnVal += "  FilePath : " + mCrashErrorDir + "\n\n";

        returnVal += "  Package Data \n";
        returnVal += "      Phone Model : " + mPkgOSBldPhoneModel + "\n";
        returnVal += "      Android Ver : " + mPkgOSBldAndroidVersion + "\n";
        returnVal += "      Board       : " + mPkgOSBldBoard + "\n";
        returnVal += "      Brand       : " + mPkgOSBldBrand + "\n";
        returnVal += "      Device      : " + mPkgOSBldDevice + "\n";
        returnVal += "      Display     : " + mPkgOSBldDisplay + "\n";
        returnVal += "      Finger Print: " + mPkgOSBldFingerPrint + "\n";
        returnVal += "      Host        : " + mPkgOSBldHost + "\n";
        returnVal += "      ID          : " + mPkgOSBldID + "\n";
        returnVal += "      Manufacturer: " + mPkgOSBldManufacturer + "\n";
        returnVal += "      Model       : " + mPkgOSBldModel + "\n";
        returnVal += "      Product     : " + mPkgOSBldProduct + "\n";
        returnVal += "      Tags        : " + mPkgOSBldTags + "\n";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        // DateFormat.format accepts a Long and reads it as milliseconds since the epoch, which is
        // the unit of Build.TIME.
        returnVal += "      Time        : " + sdf.format(mPkgOSBldTime) + "\n";
        long currenttime = System.currentTimeMillis();
        returnVal += "      logtime     : " + sdf.format(currenttime) + "\n";
        returnVal += "      Type        : " + mPkgOSBldType + "\n";
        returnVal += "      Pin         : " + UserUtil.getWJLoginHelper().getPin() + "\n";
        returnVal += "      User        : " + mPkgOSBldUser + "\n\n";

        // Internal Memory info
        returnVal += "  Internal Storage\n";
        // Divided by 1024 twice with integer division and labelled MB, so 1,572,864 becomes 1; the
        // two memory lines below divide once and are labelled k.
        returnVal += "      Internal Total    : " + VDeviceAPI.getTotalInternalMemorySize() / 1024 / 1024 + "MB\n";
        returnVal += "      Internal Available: " + VDeviceAPI.getAvailableInternalMemorySize() / 1024 / 1024 + "MB\n";

        returnVal += "      Memory Total    : " + VDeviceAPI.getTotalMemory() / 1024 + "k\n";
        returnVal += "      Memory Available: " + VDeviceAPI.getAvailableMemory(sCurContext) / 1024 + "k\n\n";
        return returnVal;
    }

    /**
     * Ensures the directory exists, opening it to all users with chmod 777 when it has to be
     * created. The file is named after uptime in milliseconds, so 123456 gives
     * <dir>/123456.crashlog; uptime counts from boot, not wall time.
     */
    private String getNewCrashErrorFile() {
        if (mCrashErrorDir == null) {
            mCrashErrorDir = PropertiesUtil.sUploadDirPath;
        }

        File crashErrorDir = new File(mCrashErrorDir);
        VLog.w(TAG, "crashErrorDir.exists() = " + crashErrorDir.exists() + "          sCurContext.getFilesDir().getParent()=" + sCurContext.getFilesDir().getParent() + "  sCurContext.getFilesDir()" + sCurContext.getFilesDir());

        if (!crashErrorDir.exists()) {
            boolean isdir = crashErrorDir.mkdirs();
            VLog.w(TAG, "crashErrorDir create   " + isdir);
            VLog.w(TAG, "crashErrorDir.isDirectory()  " + crashErrorDir.isDirectory());
            File f = new File(sCurContext.getFilesDir().getParent());
            VLog.w(TAG, "sCurContext.getFilesDir().getParent()  " + f.isDirectory() + "   " + sCurContext.getFilesDir().getParent());
            try {
                VLog.w(TAG, "crashErrorDir create ");
                Runtime.getRuntime().exec("chmod 777 " + mCrashErrorDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        VLog.w(TAG, " after crashErrorDir.exists() = " + crashErrorDir.exists());

        String uniqueFilename = mCrashErrorDir + File.separator + SystemClock.uptimeMillis() + ".crashlog";
        return uniqueFilename;
    }

    /**
     * Every failure here is caught and printed, so uncaughtException still goes on to zip and hand
     * over even when no file was written.
     */
    private void saveAsFile(String errorMsg) {
        try {
            errFileName = getNewCrashErrorFile();

            VLog.i(TAG, "Got new crash error file: " + errFileName);
            FileOutputStream trace = new FileOutputStream(errFileName);
            trace.write(errorMsg.getBytes());
            trace.flush();
            trace.close();

            Runtime.getRuntime().exec("chmod 600 " + errFileName);
            VLog.w(TAG, "current dir " + errFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checks whether the crash directory contains any .crashlog files
    private boolean haveCrashFiles() {
        // Counts only names ending in .crashlog; the zip and any other files in the directory are
        // not counted.
        File dir = new File(mCrashErrorDir);
        VLog.d(TAG, "haveCrashFiles() - Looking for crash files in " + dir.getAbsolutePath());

        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".crashlog");
            }
        };
        String[] children = dir.list(filter);
        VLog.w(TAG, " Crash file count: " + children.length);
        if (children.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * The zip name joins manufacturer, model and version name; if collectPackageInformation has
     * not run, these read as null in the name. Returns null when the directory is missing, holds
     * no .crashlog file, or zipping throws.
     */
    public String genZippedCrashFiles() {
        if (mCrashErrorDir == null) {
            mCrashErrorDir = PropertiesUtil.sUploadDirPath;
        }
        File srcDir = new File(mCrashErrorDir);
        String zippedCrashFile = mCrashErrorDir + File.separator + "crashlog-"
                + mPkgOSBldManufacturer + "-" + mPkgOSBldModel + "-"
                + mPkgVersionName + ".zip";
        VLog.w(TAG, mCrashErrorDir + srcDir.exists() + " destFolder   " + mCrashErrorDir + "  zippedCrashFile = " + zippedCrashFile);

        // The zip is written inside the directory it compresses; haveCrashFiles is only reached
        // when the directory exists.
        if (srcDir.exists() && haveCrashFiles() == true) {
            try {
                ZipUtil.zipDirectory(srcDir, zippedCrashFile);
                Runtime.getRuntime().exec("chmod 600 " + zippedCrashFile);
            } catch (IOException e) {
                e.printStackTrace();
                zippedCrashFile = null;
            }
        } else {
            VLog.d(TAG, "No crash files found in " + mCrashErrorDir);
            return null;
        }
        return zippedCrashFile;
    }

    // Have a function to delete all crash files
    public void deleteCrashFiles() {
        // Removes the whole upload directory recursively through a shell rm -r, not only the crash
        // logs; exec returns before the removal ends.
        VLog.d(TAG, "deleteCrashFiles() ... Delete crash files in "
                + PropertiesUtil.sUploadDirPath);
        boolean debug = "0".equals("0");

        if (debug) {
            try {
                Runtime.getRuntime().exec(
                        "rm -r " + PropertiesUtil.sUploadDirPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first entry whose path contains zip anywhere in it; listFiles gives no fixed
     * order, so with several matches any one of them may come back. Null when the directory is
     * missing or cannot be listed.
     */
    public String getZipFilePath() {
        String file = null;
        File dir = new File(PropertiesUtil.sUploadDirPath);
        if (dir.exists() == false) {
            return file;
        }

        File[] subFiles = dir.listFiles();
        if (subFiles == null) {
            return file;
        }

        File sub;
        for (int i = 0; i < subFiles.length; i++) {
            sub = subFiles[i];
            String filePath = sub.getPath();
            if (filePath.indexOf("zip") != -1) {
                file = filePath;
                break;
            }
        }
        return file;
    }

    /**
     * Synchronized, and does nothing until the crash directory is known; otherwise it rebuilds the
     * zip and keeps its path.
     */
    public synchronized void checkCrashFilesAndSend() {
        if (mCrashErrorDir != null) {
            String uploadHttpUrl = PropertiesUtil.getInstance().getProperty("UPLOAD_URL");

            mZippedCrashFile = genZippedCrashFiles();
            if (mZippedCrashFile == null) {
                return;
            }

        }

    }

    /**
     * Writes the report to c plus the current milliseconds in the crash directory and copies it
     * with dd to a file of the same name ending .txt on an external mount. After each step a toast
     * shows whether the file exists and its size.
     */
    private void saveEnvInfoToFile(Throwable exception, String report) {
        final long testTime = System.currentTimeMillis();
        File testFile = new File(mCrashErrorDir);

        if (!testFile.exists()) {
            testFile.mkdirs();
            try {
                Runtime.getRuntime().exec("chmod 777 " + mCrashErrorDir);
            } catch (Exception e) {
            }
        }

        if (testFile.exists()) {
            if (testFile.isDirectory())
                GlobalToast.showToast("dir exists" + mCrashErrorDir);
            else
                GlobalToast.showToast("file exists, NOT a dir: " + mCrashErrorDir);
        } else {
            GlobalToast.showToast("file NOT exists: " + mCrashErrorDir);
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);

        try {
            final String name = mCrashErrorDir + File.separator + "c" + testTime;
            VLog.i(TAG, "Save env info to file: " + name);
            FileOutputStream trace = new FileOutputStream(name);
            trace.write(report.getBytes());
            trace.flush();
            trace.close();

            Thread.sleep(1000);

            testFile = new File(name);
            if (testFile.exists())
                GlobalToast.showToast("env file exists: " + name + ", size: " + testFile.length());
            else
                GlobalToast.showToast("env file NOT exists: " + name);

            Runtime.getRuntime().exec("chmod 777 " + name);

            final String outName = "/mnt/usb/sda1/c" + testTime + ".txt";
            Runtime.getRuntime().exec("dd if=" + name + " of=" + outName);

            // exec does not wait for dd, so this pause gives the copy time to finish before the
            // output file is checked; it does not guarantee that it has.
            Thread.sleep(1000);

            testFile = new File(outName);
            if (testFile.exists())
                GlobalToast.showToast("out file exists: " + outName + ", size: " + testFile.length());
            else
                GlobalToast.showToast("out file NOT exists: " + outName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
