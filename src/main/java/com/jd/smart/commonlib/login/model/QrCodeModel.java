/*
 * Holds the key that a QR-code request needs, together with the NetDataHandler that should receive
 * its results. One object carries both the request input and where its callback goes.
 */
package com.jd.smart.commonlib.login.model;

import com.jd.smart.commonlib.login.listener.NetDataHandler;

/**
 * 功能描述：二维码业务回调的对象
 */

public class QrCodeModel {
    /**
     * 调用业务需要的唯一key值
     */
    private String qrCodeKey;
    private NetDataHandler netDataHandler;

    public String getQrCodeKey() {
        return qrCodeKey;
    }

    public void setQrCodeKey(String qrCodeKey) {
        this.qrCodeKey = qrCodeKey;
    }

    public NetDataHandler getNetDataHandler() {
        return netDataHandler;
    }

    public void setNetDataHandler(NetDataHandler netDataHandler) {
        this.netDataHandler = netDataHandler;
    }
}
