package jd.video.service;

import android.os.Handler;

import com.jd.lib.devkit.network.Configuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import jd.video.log.Logger;
import jd.video.miaosha.MiaoShaInterface;
import jd.video.miaosha.data.MiaoShaList;

/**
 * Loads the flash-sale brand list for the old home screen into MiaoShaList and tells the screen's
 * handler (message 4); the last answer is kept so a screen created later can replay it.
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    /**
     * Created lazily. getInstance is synchronized, so two threads cannot create two instances.
     */
    private static ServiceManager instance;
    private Handler handler;
    private JSONObject lastResult;
    private boolean loading;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        // Only one screen is told about new results. A later setHandler replaces the earlier
        // handler.
        this.handler = handler;
    }

    public JSONObject getLastResult() {
        return lastResult;
    }

    /** pending: the screen still waits for an earlier answer, so a load under way is not started twice. */
    public void loadMiaoSha(boolean pending) {
        // Without pending, a new request always starts, even while another is under way.
        if (pending && loading) {
            return;
        }
        loading = true;
        new AsyncHttpClient().get(Configuration.rewrite(MiaoShaInterface.getMiaoShaEntryRequest()),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Both callbacks clear the flag, so a failed load does not block later
                        // pending loads.
                        loading = false;
                        // The list is filled before message 4 is sent, so the screen reads the new
                        // data when the message arrives.
                        MiaoShaList.getInstance().toMiaoShaEntryList(response, false);
                        lastResult = response;
                        if (handler != null) {
                            handler.obtainMessage(4).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loading = false;
                        // On failure, lastResult keeps the previous answer and no message is sent.
                        Logger.e(TAG, "flash-sale list: " + throwable);
                    }
                });
    }
}
