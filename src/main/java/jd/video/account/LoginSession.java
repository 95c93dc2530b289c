/*
 * Maps the older screens' account calls onto UserInfo and the login helper through one shared
 * instance. Address-list replies pass through a main-looper handler that renames each
 * HandlerMsgType to the MessageType of the same name. It then reposts the message, with its obj,
 * to the caller's handler under the older numeric code. User-info results go straight to the
 * caller's handler.
 */
package jd.video.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.login.bean.UserHeaderInfo;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.video.data.AddressList;
import jd.video.property.UserInfo;
import jd.video.ui.HandlerMsgType;
import jd.video.ui.MessageType;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.MessageCodes;

/**
 * The older screens' name for the signed-in user (jd.video.property.UserInfo): the same address
 * list and account flag, with UserInfo's message codes translated into the older MessageType codes.
 * Signed out, the pin reads "NO_PIN" and the A2 "NO_A2"; setting either to that value signs out.
 */
public class LoginSession {
    private static final String NO_PIN = "NO_PIN";
    private static final String NO_A2 = "NO_A2";
    private static LoginSession instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    /** The handler gets the address list's messages; the list is requested for it. */
    public void registerHandler(Handler handler) {
        // The caller's handler is wrapped, so the list replies arrive in the older codes instead
        // of UserInfo's.
        UserInfo.getInstance().getUserAddress(translate(handler));
    }

    public AddressList getAddressList() {
        return UserInfo.getInstance().getAddress();
    }

    /**
     * The reply to the save also goes through the translation, so a failed default-address update
     * arrives as UPDATE_ADDRESS_FAILD.
     */
    public void updateDefaultAddress(Context context, Handler handler, String addressId) {
        UserInfo.getInstance().saveUserDefAddress(translate(handler), addressId);
    }

    public String getPin() {
        return UserUtil.hasLogin() ? UserUtil.getWJLoginHelper().getPin() : NO_PIN;
    }

    /**
     * Any other value is ignored; only the sentinel clears the local online state.
     */
    public void setPin(String pin) {
        if (NO_PIN.equals(pin)) {
            UserUtil.getWJLoginHelper().clearLocalOnlineState();
        }
    }

    public String getA2() {
        return UserUtil.hasLogin() ? UserUtil.getWJLoginHelper().getA2() : NO_A2;
    }

    public void setA2(String a2) {
        if (NO_A2.equals(a2)) {
            UserUtil.getWJLoginHelper().clearLocalOnlineState();
        }
    }

    /** The raw pin that request keys are signed over. */
    public String getKey() {
        // Unlike getPin, this reads the helper directly and never substitutes the sentinel when
        // signed out.
        return UserUtil.getWJLoginHelper().getPin();
    }

    public boolean isJwAccount() {
        return UserInfo.getInstance().isJWAccout();
    }

    public void setJwAccount(boolean jwAccount) {
        UserInfo.getInstance().setJWAccout(jwAccount);
    }

    /**
     * USERINFO_PREPARED with the data "imgurl", "nickname" and "level" when signed in, else
     * USERINFO_NOTGETTED.
     */
    public void requestUserInfo(final Handler handler) {
        // Signed out, the reply is sent at once with no data; signed in, it comes later from the
        // header-info callback.
        if (!UserUtil.hasLogin()) {
            handler.obtainMessage(MessageCodes.toCode(MessageType.USERINFO_NOTGETTED)).sendToTarget();
            return;
        }
        UserHeaderInfo.getUserHeaderAndNickname(JDSmartSDK.getInstance().getContext(),
                new UserHeaderInfo.IUserInfo() {
                    @Override
                    public void getUserInfo(UserHeaderInfo info) {
                        Message msg = handler.obtainMessage(MessageCodes.toCode(MessageType.USERINFO_PREPARED));
                        Bundle data = new Bundle();
                        data.putString("imgurl", info.getImageUrl());
                        data.putString("nickname", info.getNickName());
                        data.putString("level", info.getLevel());
                        msg.setData(data);
                        msg.sendToTarget();
                    }
                });
    }

    private Handler translate(final Handler target) {
        // Bound to the main looper, so translated messages are re-sent from the main thread
        // whatever thread posted them.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (target != null) {
                    // msg.what becomes a HandlerMsgType, then a MessageType by name, then the
                    // older numeric code; msg.obj is carried over unchanged.
                    target.obtainMessage(MessageCodes.toCode(toMessageType(
                            HandlerMsgTypeUtil.getMsgTypeByValue(msg.what))), msg.obj).sendToTarget();
                }
            }
        };
    }

    private static MessageType toMessageType(HandlerMsgType type) {
        // This type's name differs from its MessageType counterpart, so it is mapped by hand
        // before the name match.
        if (type == HandlerMsgType.UPDATE_DEFAULT_ADDRESS_FAILD) {
            return MessageType.UPDATE_ADDRESS_FAILD;
        }
        for (MessageType messageType : MessageType.values()) {
            if (messageType.name().equals(type.name())) {
                return messageType;
            }
        }
        // Reached when no MessageType shares the type's name.
        return MessageType.INVALID_MSG_TYPE;
    }
}
