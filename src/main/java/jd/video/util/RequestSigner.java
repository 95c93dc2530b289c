package jd.video.util;

import android.content.Context;

import com.jd.smart.commonlib.utils.MiaoShaUtil;

/**
 * Signs the seckill (miaosha) gateway requests: the uuid is the one MiaoShaUtil builds from the
 * device, the signature the query part MiaoShaUtil.signature returns ("" when signing is not
 * available).
 */
public class RequestSigner {

    private static RequestSigner instance;

    private RequestSigner() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized RequestSigner getInstance() {
        if (instance == null) {
            instance = new RequestSigner();
        }
        return instance;
    }

    /**
     * The context is not used; the uuid comes from MiaoShaUtil.getIMEI() alone.
     */
    public String getUuid(Context context) {
        return MiaoShaUtil.getIMEI();
    }

    public String sign(String functionId, String body, String uuid) {
        return MiaoShaUtil.signature(functionId, body, uuid);
    }
}
