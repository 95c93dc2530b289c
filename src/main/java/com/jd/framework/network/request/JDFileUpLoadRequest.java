/*
 * Describes a file upload whose result is a String: it carries the source as a file path or a byte
 * array, optional headers, a listener and a stop flag read through JDStopController. Headers are
 * either replaced wholesale by setRequestHeader or added one at a time by addHeader, which creates
 * the map on first use.
 */
package com.jd.framework.network.request;

import android.text.TextUtils;

import com.jd.framework.network.file.JDFileResponseListener;
import com.jd.framework.network.file.JDStopController;

import java.util.HashMap;

/**
 * @类描述：
 * 文件上传请求
 */
public class JDFileUpLoadRequest extends JDRequest<String> implements JDStopController {

    private JDFileResponseListener<String> mResponseListener;
    public HashMap<String, String> header;
    /**
     * The constructors never assign this field, so it stays null unless code sets it directly.
     */
    public String url;

    /**
     * @return 上传文件路径
     */
    public String uploadPath;
    /**
     * @return 上传字节数据源
     */
    public byte[] source;

    private boolean stopFlag;

    public JDFileUpLoadRequest(String url) {
        super(url);
    }

    public JDFileUpLoadRequest(String url, String uploadPath, JDFileResponseListener<String> listener) {
        super(url);
        this.uploadPath = uploadPath;
        mResponseListener = listener;
    }

    /**
     * Keeps the caller's map itself, so later addHeader calls write into that same map.
     */
    public void setRequestHeader(HashMap<String, String> headers) {
        header = headers;
    }

    public void addHeader(String key, String value) {
        // Null or empty keys and values are dropped silently, e.g. addHeader("X", "") neither
        // changes nor creates the map.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        if (header == null)
            header = new HashMap<>();

        header.put(key, value);
    }

    public void uploadPath(String path) {
        uploadPath = path;
    }

    public void byteSource(byte[] source) {
        this.source = source;
    }

    @Override
    public JDFileResponseListener<String> getResponseListener() {
        return mResponseListener;
    }

    public void setResponseListener(JDFileResponseListener<String> listener) {
        mResponseListener = listener;
    }

    /**
     * Reports only the path; a source given through byteSource is not reflected here.
     */
    public String getFilePath() {
        return uploadPath;
    }

    @Override
    public void stop() {
        stopFlag = true;
    }

    @Override
    public boolean isStop() {
        return stopFlag;
    }
}
