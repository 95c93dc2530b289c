/*
 * Callback of the login SDK's QR request. On success the key is stored before the code is drawn,
 * and polling starts only after both.
 */
package jd.video.ui;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ReqQRCodeResp;

/** LoginPage's answer to a new QR code: keeps its key, draws it and starts polling. */
final class QrCodeCallback extends OnDataCallback<ReqQRCodeResp> {
    private final LoginPage page;

    QrCodeCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(ReqQRCodeResp resp) {
        // If the page stopped while the request was in flight, the answer is ignored and no poll
        // timer starts.
        if (page.stopped) {
            return;
        }
        page.setToken(resp.getQrCodeKey());
        page.showQrCode("http://qr.m.jd.com/p?k=" + resp.getQrCodeKey());
        page.hintText.setText("请使用手机APP扫描二维码登录");
        page.startPolling();
    }

    @Override
    public void onError(ErrorResult errorResult) {
        // Error and fail only show the retry hint; no polling starts from here.
        page.hintText.setText("二维码获取失败，请刷新重试");
    }

    @Override
    public void onFail(FailResult failResult) {
        page.hintText.setText("二维码获取失败，请刷新重试");
    }
}
