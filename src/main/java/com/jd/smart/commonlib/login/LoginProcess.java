/*
 * Lazily created singleton whose four operations pass their context and handler unchanged to
 * LoginManager's singleton. cancel clears the stored instance so the next getLoginProcess call
 * builds a new one.
 */
package com.jd.smart.commonlib.login;

import android.content.Context;

import com.jd.smart.commonlib.login.listener.NetDataHandler;

public class LoginProcess {
	private static final String   TAG          = LoginProcess.class.getSimpleName();
	private static LoginProcess mLoginProcess = null;
	
	private LoginProcess() {

	}

	public static LoginProcess getLoginProcess() {

		if (mLoginProcess == null) {
			synchronized (LoginProcess.class) {
				// Null is checked again inside the lock, so threads that pass the outer check
				// together do not each create an instance.
				if (mLoginProcess == null)
					mLoginProcess = new LoginProcess();
			}
		}

		return mLoginProcess;
	}
	
	public void isLogin(Context context, NetDataHandler netDataHandler)
	{
		LoginManager.getLoginManager().isLogin(context, netDataHandler);
	}

	public void exitLogin(Context context, NetDataHandler netDataHandler)
	{
		LoginManager.getLoginManager().exitLogin(context, netDataHandler);
	}
	
	public void isActiviteBind(Context context, NetDataHandler netDataHandler)
	{
		LoginManager.getLoginManager().isActiviteBind(context, netDataHandler);
	}

	public void getLoginData(Context context,  int fromType, NetDataHandler netDataHandler)
	{
		LoginManager.getLoginManager().getLoginData(context, fromType, netDataHandler);
	}
	public void cancel() {
		mLoginProcess = null;
	}
}
