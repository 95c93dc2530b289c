/*
 * Collects share keys from the other apps named in LoginConfig and sends them to the server in one
 * request. The key lookups run in doInBackground; onPostExecute then builds a TLV packet on the
 * main thread and starts a RequestTask whose ShareAppsListener reports back through the same
 * communion and callback. The task advances the communion's seq, stamps its shareAppsRequestTime
 * and reads its extraJson. An empty key list sends nothing and never calls the callback.
 */
package jd.wjlogin_sdk.common.communion;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.config.LoginConfig;
import jd.wjlogin_sdk.executor.RequestTask;
import jd.wjlogin_sdk.model.ShareAppsInfo;
import jd.wjlogin_sdk.packet.PacketBuilder;
import jd.wjlogin_sdk.packet.TlvWriter;
import jd.wjlogin_sdk.util.DebugLog;
import jd.wjlogin_sdk.util.DeviceUtils;

final class ShareAppsTask extends AsyncTask<Object, Object, Object> {

    final WJLoginCommunion communion;
    final OnDataCallback<List<ShareAppsInfo>> callback;

    public ShareAppsTask(WJLoginCommunion com, OnDataCallback callback2) {
        super();
        communion = com;
        callback = callback2;
    }

    /**
     * Returns a list that is never null; it stays empty when no share URIs are configured or when
     * none of them yields a key.
     */
    private static List<String> getShareKeys() {
        String packageName = SdkContext.appContext.getPackageName();
        List<String> keys = new ArrayList<String>();
        String[] uris = LoginConfig.getInstance().getShareUris();
        String str = null;
        if (uris != null) {
            if (uris.length > 0) {
                for (int i = 0; i < uris.length; i++) {
                    String uri = uris[i];
                    DebugLog.debug("WJLogin.ShareKeysUtil", "uri = " + uri);
                    // Skip this app's own package
                    if (!TextUtils.isEmpty(uri) && !packageName.equals(uri)) {
                        // Each listed URI other than this app's own package name is queried
                        // through ShareKeyProvider.
                        str = ShareKeyProvider.queryKey(SdkContext.appContext, uri);
                        // A non-empty key is logged as ***; only an empty or null result is
                        // printed as it is.
                        DebugLog.debug("WJLogin.ShareKeysUtil", "key = " + (TextUtils.isEmpty(str) ? str : "***"));
                        if (!TextUtils.isEmpty(str)) {
                            keys.add(str);
                        }
                    }
                }
            }
        }
        return keys;
    }

    @Override
    protected final Object doInBackground(Object[] paramVarArgs) {
        return getShareKeys();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        sendShareKeys((List<String>) paramObject);
    }

    private void sendShareKeys(List<String> keys) {
        try {
            // The sequence number is raised before any check, so a call that ends with no keys
            // still uses one up.
            communion.seq = communion.seq + 1;
            TlvWriter writer = new TlvWriter();
            // The values 30 and 2 are the same pair that ShareAppsListener passes to
            // sendShareKeysError.
            writer.writeHeader(PacketBuilder.newHeader((short) 30, (short) 2, SdkContext.getAppId(), communion.seq));
            if (keys != null && !keys.isEmpty()) {
                Iterator<String> i = keys.iterator();
                while (i.hasNext()) {
                    String key = i.next();
                    PacketBuilder.writeNonEmptyText(writer, key);
                    DebugLog.debug("WJLogin.LoginCommunion", "key = ***");
                }
                PacketBuilder.writeJsonField53(writer, communion.extraJson);
                String androidId = DeviceUtils.getAndroidId(SdkContext.appContext);
                if (!TextUtils.isEmpty(androidId)) {
                    PacketBuilder.writeNonEmptyString87(writer, androidId);
                }
                // The time is recorded just before the request starts.
                communion.shareAppsRequestTime = System.currentTimeMillis();
                RequestTask requestTask = new RequestTask(new ShareAppsListener(this));
                // Request type is 2 when isV2Enabled on the communion is true, otherwise 1.
                requestTask.setBody(writer.toBytes()).setRequestType(WJLoginCommunion.isV2Enabled(communion) ? 2 : 1).setHeader(writer.getHeader()).setFunctionName("getShareLoginApps");
                requestTask.execute();
                return;
            }
            DebugLog.debug("WJLogin.LoginCommunion", "keys is empty");
            return;
        } catch (Exception e) {
            return;
        }
    }


}
