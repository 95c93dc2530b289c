package jd.video.ui.usercenter;

import android.os.Handler;

import jd.video.usercenter.UserCenterInterface;

/** Order requests of the older order list; the reply's JSON goes to the handler under the code. */
public class OrderApi {

    /** Cancels the order (UserCenterInterface.getCancelOrder's request). */
    public static void cancelOrder(String orderId, Handler handler, int code) {
        // Posted through UserCenterApi.post, so a network error arrives as ERROR_RESPONSE_MSG_TYPE
        // and not under code.
        UserCenterApi.post(UserCenterInterface.getCancelOrder(orderId), handler, code);
    }
}
