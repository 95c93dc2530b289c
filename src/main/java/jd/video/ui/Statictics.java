/*
 * Shows the output of the top command as a process snapshot and refreshes it every five seconds. A
 * Timer thread runs `top -m 20 -n 1`, collects its output and posts the text as a message with
 * what 0 to a handler. The handler updates the TextView on the main thread. onDestroy cancels the
 * timer.
 */
package jd.video.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;

public class Statictics extends RootActivity {
    private TextView mTop;
    /**
     * Built when the activity is created, so it handles messages on the main thread. Its messages
     * arrive only after onCreate has set mTop.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    mTop.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private static final String TAG = Statictics.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsinfo);
        if (mExecTopTimer == null) {
            mExecTopTimer = new Timer();
            // Runs at once and then every 5000 ms. The null check prevents a second timer.
            mExecTopTimer.schedule(new ExecTopTask(), 0, 5 * 1000);
        }
        mTop = (TextView) this.findViewById(R.id.top);
    }

    private void cancelTimer() {
        if (mExecTopTimer != null) {
            mExecTopTimer.cancel();
            // Cancels and purges the timer, then clears the field so it can be created again.
            mExecTopTimer.purge();
            mExecTopTimer = null;
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	cancelTimer();
    }

    private Timer mExecTopTimer;
    
    private class ExecTopTask extends TimerTask {
    	private String getTopResult() {
    		String result = "";
    		try {
    			Process p = Runtime.getRuntime().exec("top -m 20 -n 1");
    			InputStream in = p.getInputStream();
    			BufferedReader br = null;
    			br = new BufferedReader(new InputStreamReader(in));
    			String line;
    			while ((line = br.readLine()) != null) {
    				// Blank lines before the first text are skipped. Blank lines after that are
    				// kept.
    				if("".equals(result) && "".equals(line)) {
    					continue;
    				}
    				result += line + "\n";
    			}
    		} catch (Exception e) {
    		}
    		return result;
    	}
    	@Override
    	public void run() {
    		// A new Message has what 0, which is the only case the handler acts on.
    		Message msg = new Message();
    		msg.obj = getTopResult();
    		mHandler.sendMessage(msg);
    	}
    }
    
}
