package jd.wjlogin_sdk.model;

/** Reply to a QR code request: the code's key. */
public class ReqQRCodeResp {
    /**
     * Null until setQrCodeKey; the setter accepts any value, null included.
     */
    private String qrCodeKey;

    public String getQrCodeKey() {
        return qrCodeKey;
    }

    public void setQrCodeKey(String qrCodeKey) {
        this.qrCodeKey = qrCodeKey;
    }
}
