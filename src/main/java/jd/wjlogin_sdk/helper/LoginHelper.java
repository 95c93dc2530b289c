package jd.wjlogin_sdk.helper;

import android.content.Context;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.model.ClientInfo;

/** The older login helper of the old user centre: only chooses the sign-in servers. */
public class LoginHelper {
    private final Context context;
    private final ClientInfo clientInfo;

    public LoginHelper(Context context, ClientInfo clientInfo) {
        this.context = context;
        this.clientInfo = clientInfo;
    }

    /** Debug mode uses the beta sign-in servers. */
    public void setDebugMode(boolean debug) {
        // True sets 2 and false sets 0. The mode is written on WJLoginHelper.getInstance(), and
        // this helper keeps no debug state.
        WJLoginHelper.getInstance().setDevelop(debug ? 2 : 0);
    }
}
