package jd.wjlogin_sdk.client;

import android.content.Context;

import jd.wjlogin_sdk.common.DevelopType;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.ReqQRCodeResp;

/**
 * The older QR login API of the old screens: a QR code by request code, then polls of its key;
 * both go through WJLoginHelper's QR login.
 */
public class LoginClient {
    private final Context context;
    private final ClientInfo clientInfo;

    public LoginClient(Context context, ClientInfo clientInfo) {
        this.context = context;
        this.clientInfo = clientInfo;
    }

    /** Test mode uses the beta sign-in servers. */
    public void setTestMode(boolean test) {
        // 2 selects the beta servers and 0 production (see DevelopType). The setting is static, so
        // it changes every client in the process, not only this one.
        DevelopType.setDebugModel(test ? 2 : 0);
    }

    public void getQrCode(int requestCode, OnDataCallback<ReqQRCodeResp> callback) {
        // The request code goes out as the size argument of the 2/9 packet. The type byte is
        // always 1 here.
        WJLoginHelper.getInstance().reqQRCodePicture(requestCode, (byte) 1, callback);
    }

    public void checkQrCodeLogin(String token, OnCommonCallback callback) {
        // The token is the QR key the code request returned. It is polled with the same type byte
        // 1.
        WJLoginHelper.getInstance().verifyQRCode(token, (byte) 1, callback);
    }
}
