package jd.video.ui;

import android.app.Activity;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * LoginPage's answer to one poll: confirmed closes the page with RESULT_OK; scanned asks for the
 * phone's confirmation; an expired or failed code is replaced by a new one; not scanned keeps
 * polling.
 */
final class LoginStatusCallback extends OnCommonCallback {
    private final LoginPage page;

    LoginStatusCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        // Polling stops before finish so that no later tick checks the login state of a closed
        // page.
        page.stopPolling();
        page.hintText.setText("登录成功");
        page.setResult(Activity.RESULT_OK);
        page.finish();
    }

    @Override
    public void onError(ErrorResult errorResult) {
        // Only the message is shown here, and polling is not stopped, so the next tick asks again.
        page.hintText.setText(errorResult.getErrorMsg());
    }

    @Override
    public void onFail(FailResult failResult) {
        // Any reply code not listed changes nothing, and polling goes on with the same code.
        switch (failResult.getReplyCode()) {
            case 57:
                page.hintText.setText("扫码成功！请在手机确认登录");
                break;
            case 54:
            case 55:
            case 107:
                page.stopPolling();
                page.loadQrCode();
                break;
        }
    }
}
