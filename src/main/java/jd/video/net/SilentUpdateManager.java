/*
 * Checks a remote endpoint for a newer build of the app, downloads the APK in the background with
 * resumable range requests, and broadcasts the local file path once the file is complete.
 * requestServerVersion starts the chain. Its async callback parses the entry for this
 * manufacturer, and getJSONData compares versions. notifyUpgradeReadyOrNot then either broadcasts
 * at once for a file that is already complete or calls doSilentDownload, which sizes the file and
 * hands off to DownloadThread. The static sIsProcessing flag is shared by all instances; every
 * exit of the chain must clear it, or no later check can start. Progress is stored as one int in a
 * ".txt" sidecar next to the APK, and both the completeness test and the resume offset come from
 * it.
 */
package jd.video.net;

import com.jd.lib.devkit.network.Configuration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import jd.video.data.DownloadItem;
import jd.video.log.VLog;
import jd.video.util.ProxyUtil;
import jd.video.util.VDeviceAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SilentUpdateManager {
    private static final String TAG = SilentUpdateManager.class.getSimpleName();

    /**
     * Action of the broadcast sent by showUpgradeHintAlert; receivers read the three extras below
     * from it.
     */
    public static final String NOTIFY_UPGRADE_APK_PREPARED_INTENT = "jd.video.intent.NOTIFY_APK_PRERARED";

    public static final String NOTIFY_APK_PATH_EXTRA = "notify_apk_path_extra";

    public static final String NOTIFY_APK_INFO_EXTRA = "notify_apk_info_extra";

    /**
     * Carries isForceUpgrade, an int copied from the server item, not a boolean.
     */
    public static final String NOTIFY_APK_UPG_EXTRA = "notify_apk_upgrade_extra";

    /**
     * 检测版本进度标识, true为正在检测或下载
     */
    private static AtomicBoolean sIsProcessing = new AtomicBoolean(false);

    /**
     * Set in getJSONData before any download, check or delete runs; getFileName derives every
     * local file name from it.
     */
    private String mDownloadUrl;
    private final Context mContext;
    private float mServerVersion = 0;

    private String mManufacturer;

    private String mUpdateText, mUpgMark;

    /**
     * Resolved once, as the parent of the SDK context's files directory plus "upgrade"; both the
     * APK and its ".txt" sidecar live here.
     */
    private final String mDownloadFileDir = JDSmartSDK.getInstance().getContext().getFilesDir().getParent()
            + File.separator + "upgrade";
    /**
     * Copied from DownloadItem.getNutureinstall and forwarded unchanged in the broadcast.
     */
    private int isForceUpgrade = 0;

    public SilentUpdateManager(Context mContext) {
        // Only the application context is kept, because it is used later from background threads
        // to send the broadcast.
        this.mContext = mContext.getApplicationContext();
    }

    /**
     *是否应该触发升级查询请求
     * @return true表示需要检测请求
     */
    public static boolean shouldCheckUpgrade() {
        // 将Xiaomi TV排除在外
        if ("xiaomi".equals(PropertiesUtil.getInstance().getManufacterName())) {
            return false;
        }
        // Only reads the flag; requestServerVersion still checks and sets it itself.
        return !sIsProcessing.get();
    }

    /**
     * 版本升级，通知升级界面进行提示
     */
    public void showUpgradeHintAlert() {
        // Nothing is broadcast until getJSONData has set mDownloadUrl.
        if (mDownloadFileDir == null || mDownloadUrl == null){
            return;
        }

        // Built with getFileName, so it names the same file that DownloadThread wrote.
        final File apkfile = new File(mDownloadFileDir, getFileName(mDownloadUrl));

        Intent intent = new Intent();
        intent.setAction(NOTIFY_UPGRADE_APK_PREPARED_INTENT);
        intent.putExtra(NOTIFY_APK_PATH_EXTRA,apkfile.getAbsolutePath());
        intent.putExtra(NOTIFY_APK_INFO_EXTRA,mUpdateText);
        intent.putExtra(NOTIFY_APK_UPG_EXTRA, isForceUpgrade);
        mContext.sendBroadcast(intent);

        // Clearing the flag here ends a successful chain, so a later requestServerVersion can run
        // again.
        sIsProcessing.set(false);//更新状态
    }

    public void requestServerVersion() {
        // The flag is held from here until a callback or a download step clears it.
        if (sIsProcessing.get()) {
            return;
        }
        sIsProcessing.set(true);
        String jdUrl = PropertiesUtil.getInstance().getProperty("DOWNLOAD_ALL_URL");

        mManufacturer = PropertiesUtil.getInstance().getManufacterName();
        // 加密
        String key = MD5.getMD5CryptStr("downloadall", "");
        String ram = MD5.getTimeRamdom();
        // "from" carries the manufacturer name, which is also the key onEnd uses to pick this
        // device's array from the response "data".
        String url = jdUrl + "?key=" + key + "&ram=" + ram + "&from=" + mManufacturer;

        final HttpSetting httpSetting = new HttpSetting();
        // 请求的url
        httpSetting.setUrl(url);
        // 是否post请求
        httpSetting.setPost(false);
        // 是否使用cookie
        httpSetting.setUseCookies(false);
        // 缓存模式
        httpSetting.setCacheMode(3);
        // 返回数据的回调
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                try {
                    // A response that has no JSON body ends the check and clears the flag.
                    JSONObject obj = httpResponse.getJSONObject();
                    if (obj == null) {
                        sIsProcessing.set(false);
                        return;
                    }
                    int code = obj.getInt("code");
                    String code_mess = obj.getString("code_mess");
                    // Success needs both code 0 and a code_mess equal to "success", ignoring case.
                    if (code_mess != null && code_mess.equalsIgnoreCase("success") && code == 0) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        // org.json throws JSONException when the key is missing or is not an
                        // array, so a response without this manufacturer ends in the catch below
                        // and clears the flag there.
                        JSONArray jsonArray = jsonObject.getJSONArray(mManufacturer);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Only the first entry of the array is used.
                            JSONObject versionobj = (JSONObject) jsonObject.getJSONArray(mManufacturer).get(0);
                            Gson gson = new Gson();
                            final DownloadItem downloadItem = gson.fromJson(versionobj.toString(), DownloadItem.class);
                            // The chain continues on this callback thread; from here, later steps
                            // are responsible for clearing the flag.
                            getJSONData(downloadItem);
                        } else {
                            sIsProcessing.set(false);
                        }

                        VLog.i(TAG, "get version success");
                    } else {
                        VLog.i(TAG, "request null");
                        sIsProcessing.set(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sIsProcessing.set(false);
                }
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                // Network failures end the check without retrying.
                sIsProcessing.set(false);
            }
        });

        //拿到HttpGroup并添加到异步请求池
        HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
        // The request runs in the async pool, so requestServerVersion returns before the version
        // is known.
        httpGroup.add(httpSetting);
    }

    /**
     * A download counts as complete only when the sidecar holds a positive count equal to the
     * APK's length. doSilentDownload sets the APK to its full size before any data arrives, so the
     * length alone proves nothing. For a 5000-byte file, a count of 2048 gives false and a count
     * of 5000 gives true.
     */
    private boolean isUpgradeApkDownloadOk(String downloadUrl) {
        final String apkName = getFileName(downloadUrl);
        //apk下载文件
        File downloadFile = new File(mDownloadFileDir+File.separator+apkName);
        // 已下载文件大小配置文件路径
        File positionFile = new File(mDownloadFileDir, apkName + ".txt");
        if (positionFile.exists()){
            //查看是否有下载记录，此记录用于断点下载，因此会生成下载后文件对应的记录文件txt
            int downloadSize = 0;// 总共已下载的大小

            RandomAccessFile rafPosition;

            try {
                rafPosition = new RandomAccessFile(positionFile, "r");

                rafPosition.seek(0);
                // Reads the 4-byte int written by writeInt; if reading fails, downloadSize stays 0
                // and the method returns false.
                downloadSize = rafPosition.readInt();
                rafPosition.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(downloadFile.exists() && downloadSize>0 && (downloadFile.length()==downloadSize)){
                //文件不损坏，并且下载完成的标志
                return true;
            }
        }

        return false;
    }

    private void notifyUpgradeReadyOrNot() {
        // A complete earlier download is announced without touching the network again; otherwise
        // the transfer starts or resumes.
        if (isUpgradeApkDownloadOk(mDownloadUrl)) {
            showUpgradeHintAlert();
        } else {
            doSilentDownload();
        }
    }

    /**
     * Exactly one outcome follows on every path: notifyUpgradeReadyOrNot runs, or the flag is
     * cleared.
     */
    private void getJSONData(DownloadItem downloadItem) {

        if (downloadItem == null){
            return;
        }

        //是否紧急更新
        isForceUpgrade = downloadItem.getNutureinstall();
        mUpgMark = downloadItem.getApkMark();//app版本信息描述
        mServerVersion = Float.parseFloat(downloadItem.getVersion()); //当前服务器版本
        //获取当前的软件版本
        float localversion = VDeviceAPI.getAppVersionCode(mContext);//当前本地版本
        // Builds below 1.0 upgrade only to servers that are also below 1.0. Local 0.5 with server
        // 0.8 upgrades, and local 0.5 with server 2.0 does not. Local 3.0 with server 4.0 takes
        // the else branch and upgrades.
        if (localversion < 1.0f){
            // 本地版本小于1时，只与同样小于1的服务器版本比较
            if(mServerVersion < 1.0f && localversion < mServerVersion) {
                mDownloadUrl = downloadItem.getUrl();
                mUpdateText = downloadItem.getApkMark();
                notifyUpgradeReadyOrNot();
            } else {
                sIsProcessing.set(false);
            }
        } else {
            //服务器上获取的版本信息比本地当前版本信息大
            if (localversion < mServerVersion) {
                mDownloadUrl = downloadItem.getUrl();
                mUpdateText = downloadItem.getApkMark();
                notifyUpgradeReadyOrNot();
            } else {
                //本地版本不低于线上版本，删除已下载的升级包
                mDownloadUrl=downloadItem.getUrl();
                deleteUpgradePack();
                sIsProcessing.set(false);
            }
        }

    }

    /**
     * Removes the APK and its sidecar, so no stale file can be announced and no later download
     * resumes from stale progress.
     */
    private void deleteUpgradePack() {
        final String apkName = getFileName(mDownloadUrl);
        //apk下载文件
        File downloadFile = new File(mDownloadFileDir+File.separator+apkName);
        // 已下载文件大小配置文件路径
        File positionFile = new File(mDownloadFileDir, apkName + ".txt");

        if (downloadFile.exists()){
            try {
                // File.delete reports failure by returning false, so a file that cannot be deleted
                // stays without error.
                downloadFile.delete();
            } catch (Exception e) {
            }
        }
        if (positionFile.exists()){
            try {
                positionFile.delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first connection only learns the file size and prepares the files; the actual transfer
     * runs in DownloadThread.
     */
    private void doSilentDownload(){
        //开启线程下载更新
        new Thread(){
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    VLog.i(TAG, "downUrl="+mDownloadUrl);//mDownloadUrl 为文件的URL
                    URL url = new URL(Configuration.rewrite(mDownloadUrl));
                    conn = ProxyUtil.getInstance().setProxy(url);//是否设置代理
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(30 * 1000);
                    if (conn.getResponseCode() == 200) {
                        int fileSize = conn.getContentLength();

                        VLog.i(TAG,"server file is：" + fileSize);

                        final String apkName = getFileName(mDownloadUrl);
                        File file = new File(mDownloadFileDir);
                        if(!file.exists()){
                            boolean isdir = file.mkdirs();//创建文件夹
                            VLog.w(TAG,"create   "+isdir);
                        }

                        //因为是断点下载，所以要设置一个生成的文件
                        final String downloadFileStr = mDownloadFileDir+File.separator+apkName;
                        try{
                            Runtime.getRuntime().exec("chmod 755 " + mDownloadFileDir);
                        }catch (IOException e) {
                            e.printStackTrace();
                        }

                        //生成apk下载记录文件
                        File positionFile = new File(mDownloadFileDir, getFileName(downloadFileStr) + ".txt");
                        // Created with 0 only when absent, so recorded progress survives and the
                        // next run resumes from it.
                        if(!positionFile.exists()){
                            RandomAccessFile rafPosition = new RandomAccessFile(positionFile, "rwd");

                            rafPosition.seek(0);
                            rafPosition.writeInt(0);//因为是断点下载，需要记录下次从什么位置开始
                            rafPosition.close();
                        }

                        RandomAccessFile rafDownload = new RandomAccessFile(downloadFileStr, "rw");
                        // Sets the file to its full size in advance, so DownloadThread can write
                        // at any offset.
                        rafDownload.setLength(fileSize);//设置文件长度
                        rafDownload.close();

                        try{
                            // Makes both files readable by other processes, matching the
                            // directory's 755.
                            Runtime.getRuntime().exec("chmod 644 " + positionFile);
                            Runtime.getRuntime().exec("chmod 644 " + downloadFileStr);
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                        //创建线程来处理下载
                        DownloadThread downloadThread = new DownloadThread(fileSize, downloadFileStr);
                        // The probe thread then ends and its connection closes in finally; the
                        // flag stays set until DownloadThread finishes.
                        downloadThread.start();
                    } else {
                        sIsProcessing.set(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sIsProcessing.set(false);
                } finally{
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Performs the real transfer from the offset recorded in the sidecar, writing the count back
     * after every chunk.
     */
    private class DownloadThread extends Thread{
        private final String downloadFileStr;
        private final int endIndex;

        public DownloadThread(int size,String downloadFileStr){
            // Inclusive index of the last byte, as the Range header expects: size 5000 gives 4999.
            this.endIndex = size-1;
            this.downloadFileStr = downloadFileStr;
        }

        @Override
        public void run() {
            int total = 0;//已经下载的总大小
            HttpURLConnection conn = null;

            //apk下载记录文件
            File positionFile = new File(mDownloadFileDir, getFileName(downloadFileStr) + ".txt");
            RandomAccessFile rafPosition = null;

            try {
                rafPosition = new RandomAccessFile(positionFile, "rwd");
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            //随机访问文件
            File downloadFile = new File(mDownloadFileDir,getFileName(downloadFileStr));
            RandomAccessFile rafDownload = null;

            try {
                rafDownload = new RandomAccessFile(downloadFile, "rw");
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            if(rafPosition!=null && rafDownload!=null){
                try {
                    int startIndex = 0;
                    //设置开始下载位置
                    rafPosition.seek(0);
                    // Offset and running total both start at the recorded count. A count of 2048
                    // with size 5000 requests "bytes=2048-4999".
                    startIndex += total = rafPosition.readInt();
                    VLog.i(TAG,"previous downloaded size：" + total);
                    URL url = new URL(Configuration.rewrite(mDownloadUrl));
                    conn = ProxyUtil.getInstance().setProxy(url);//设置是否使用代理
                    conn.setRequestMethod("GET");
                    //设置当前下的位置
                    conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);
                    conn.setConnectTimeout(30000);
                    int code = conn.getResponseCode();
                    VLog.i(TAG,"conn.getResponseCode(): "+ code);
                    // A 200 reply means the server ignored the range and is sending the whole
                    // file, so writing and counting restart at 0. A 206 reply continues at the
                    // offset, and any other code aborts; finally still closes both files.
                    if (code == HttpURLConnection.HTTP_OK) {
                        startIndex = total = 0;
                    } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                        sIsProcessing.set(false);
                        return;
                    }
                        InputStream is = conn.getInputStream();
                        rafDownload.seek(startIndex);
                        VLog.i(TAG,"conn.getResponseCode(): 3 - total: " + total + ", endIndex: "+endIndex);
                        byte[] buffer = new byte[1024];
                        int len = 0;

                        // The sidecar was opened in "rwd" mode, so each count update is written
                        // through to storage and an interrupted run can resume near the last
                        // chunk.
                        while((len=is.read(buffer))>0){

                            VLog.i(TAG,"conn.getResponseCode(): " + total);
                            rafDownload.write(buffer, 0, len);
                            total += len;

                            rafPosition.seek(0);//记录已下载大小
                            rafPosition.writeInt(total);//当前下载到的位置写入到txt 的记事本中
                        }

                        is.close();

                        VLog.i(TAG,"conn.getResponseCode(): 4 - len: " + len+", total: " + total + ", endIndex: "+endIndex);
                        // total > endIndex means total reached the full size: 5000 > 4999
                        // broadcasts. A short stream clears the flag and keeps the partial count
                        // for the next run.
                        if(total > endIndex) {
                            showUpgradeHintAlert();
                        } else {
                            sIsProcessing.set(false);
                        }
                } catch (Exception e) {
                    sIsProcessing.set(false);
                    e.printStackTrace();
                }finally{
                    //关闭文件
                    try {
                        if(rafDownload!=null){
                            rafDownload.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        if(rafPosition!=null){
                            rafPosition.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private String getFileName(String path){
        // Takes the text after the last '/', or the whole string if there is none, and replaces
        // every "png" with "apk". ".../app_v2.png" becomes "app_v2.apk", and "pngview.png" becomes
        // "apkview.apk".
        return path.substring(path.lastIndexOf("/") + 1).replaceAll("png", "apk");
    }

    public static void installApk(Context context, String localPath) {
        File apkfile = new File(localPath);
        // Returns silently when the file is missing.
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Needed because context may be a non-activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
