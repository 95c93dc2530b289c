/*
 * Queues one asynchronous upload of a local file to a given URL. It skips files that are missing
 * or empty, then adds headers to the request. The key header comes from the MD5 helper, given the
 * action name and the file name. The random value comes from the same helper, and the last header
 * is the device manufacturer. The end listener is empty, so callers get no success or failure
 * result, and the method returns before the upload runs.
 */
package jd.video.net;

import com.jd.lib.devkit.network.FileUpload;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.File;
import java.util.HashMap;

import jd.video.log.VLog;

public class Uploader {

    private static final String TAG = Uploader.class.getSimpleName();


    private static String action_name = "upload";

    public static  void uploadFile(String uploadUrl,String uploadPath) {
        File file = new File(uploadPath);
        // An empty file is treated like a missing one: it is logged and nothing is sent.
        if (!file.exists() || (file.length() <=0)) {
            VLog.e(TAG,"upload file " + uploadPath+"is not exit");
            return;
        }

        HttpSetting httpSetting = new HttpSetting();

        FileUpload fileUpload = new FileUpload();

        fileUpload.uploadPath = uploadPath;

        // For "/sdcard/a.mp4" this gives "a.mp4"; a path with no "/" gives null, which is still
        // passed to the key.
        String filemane = getFileName(uploadPath);

        String key = MD5.getMD5CryptStr(action_name,filemane);
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String ram = MD5.getTimeRamdom();

        HashMap<String, String> head = new HashMap<>(16);
        head.put("type", "1");
        head.put("key",key);
        head.put("ram",ram);
        head.put("from",manufacturer);
        fileUpload.header = head;

        httpSetting.setUrl(uploadUrl);
        httpSetting.setFileUpload(fileUpload);
        httpSetting.setType(2000);
        httpSetting.setEffect(0);
        // Only one try is made, so a failed upload is not retried.
        httpSetting.setAttempts(1);

        httpSetting.setListener(new HttpGroup.OnEndListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
            }
        });
        //拿到异步请求池
        HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
        // Adding the request to the asynchronous pool only queues it; the upload happens later.
        httpGroup.add(httpSetting);
    }

    private static String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");

        // Everything after the last "/" is returned, so a path ending in "/" gives an empty name.
        if (start != -1) {

            return pathandname.substring(start + 1, pathandname.length());

        } else {

            return null;

        }

    }

}
