/*
 * Describes a file download: a request for a File result that also carries where to save it,
 * whether to resume and from which offset, a retry count and a stop flag. Through
 * JDStopController, stop only raises the flag and isStop reads it back, so nothing here interrupts
 * a transfer; code doing the download must poll isStop. Every setting is a plain field with no
 * checks, defaulting to Java's zero values (false, 0, null).
 */
package com.jd.framework.network.request;

import com.jd.framework.network.file.JDFileGuider;
import com.jd.framework.network.file.JDFileResponseListener;
import com.jd.framework.network.file.JDStopController;

import java.io.File;

/**
 * @类描述：
 * 文件下载请求
 */
public class JDFileDownRequest extends JDRequest<File> implements JDStopController {

    /**
     * Uses the file-specific listener type rather than JDResponseListener.
     */
    private JDFileResponseListener<File> mResponseListener;

    //文件保存路径
    private JDFileGuider savePath;

    //是否为断点传输
    private boolean isBreakpointTransmission;

    //断点传输的起始位置
    private int startPosBreakpointTransmission;

    //重试次数
    private int attemptsTime;

    //下载是否停止的标脏，默认是没有停止下载
    private boolean stopFlag;

    /**
     * Uses the URL-only JDRequest constructor, so the request type is whatever that constructor
     * assigns.
     */
    public JDFileDownRequest(String url) {
        super(url);
    }

    public JDFileDownRequest(String url, JDFileResponseListener<File> listener) {
        super(url);
        mResponseListener = listener;
    }

    @Override
    public JDFileResponseListener<File> getResponseListener() {
        return mResponseListener;
    }

    public void setResponseListener(JDFileResponseListener<File> listener) {
        mResponseListener = listener;
    }

    public JDFileGuider getSavePath() {
        return savePath;
    }

    public void setSavePath(JDFileGuider savePath) {
        this.savePath = savePath;
    }

    public boolean isBreakpointTransmission() {
        return isBreakpointTransmission;
    }

    public void setBreakpointTransmission(boolean breakpointTransmission) {
        isBreakpointTransmission = breakpointTransmission;
    }

    /**
     * Held as an int, so offsets beyond Integer.MAX_VALUE bytes cannot be expressed.
     */
    public int getStartPosBreakpointTransmission() {
        return startPosBreakpointTransmission;
    }

    public void setStartPosBreakpointTransmission(int startPosBreakpointTransmission) {
        this.startPosBreakpointTransmission = startPosBreakpointTransmission;
    }

    public int getAttemptsTime() {
        return attemptsTime;
    }

    public void setAttemptsTime(int attemptsTime) {
        this.attemptsTime = attemptsTime;
    }

    /**
     * Only raises the flag; nothing on this object lowers it again.
     */
    @Override
    public void stop() {
        this.stopFlag = true;
    }

    @Override
    public boolean isStop() {
        return stopFlag;
    }
}
