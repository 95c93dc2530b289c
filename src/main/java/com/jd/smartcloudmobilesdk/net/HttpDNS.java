/*
 * Rewrites request URLs so their host is replaced by an IP taken from a per-host cache of HTTP DNS
 * records. Each record is a JSON object with host, ip, ttl and a local time stamp, stored through
 * SpUtils under "http_dns". transformationUrl reads the record and starts a refresh once the
 * record is older than 75% of its ttl, still using the old IP for that call. getIpByHosts asks a
 * fixed resolver for every name in HOSTS in one request. A single instance comes from the holder
 * class, and isUpdating keeps refreshes from overlapping.
 */
package com.jd.smartcloudmobilesdk.net;

import android.net.Uri;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * httpDNS
 */
public class HttpDNS {

    private static final String TAG = "HttpDNS";

    private static final String[] HOSTS = {"smartopen.smartcloud.example","smartopentest.smartcloud.example","gw.smartcloud.example","sbappgw.smartcloud.example","applive.smartcloud.example"};
    private boolean isUpdating;

    private static final int ACCOUNT_ID = 105;

    private HttpDNS(){

    }

    public static HttpDNS getInstance(){
        return InstanceHolder.sInstance;
    }

    /**
     * An empty URL returns "". A URL with no parsable host, such as one with no scheme, uses the
     * whole URL as the cache key. With no record, the URL comes back unchanged and no refresh is
     * started from here.
     */
    public String transformationUrl(String url){
        if (TextUtils.isEmpty(url)){
            return "";
        }
        String host = null;
        Uri uri = Uri.parse(url);
        host = uri.getHost();
        try {
            if (TextUtils.isEmpty(host)){
                host = url;
            }

            String result = getHttpDNSCache(host);

            if (TextUtils.isEmpty(result)){
                return url;
            }else{
                JSONObject jsonObject = new JSONObject(result);
                int ttl = jsonObject.optInt("ttl");
                long time = jsonObject.optLong("time");
                long now = System.currentTimeMillis();
                // Example: ttl 60 gives a threshold of 45000 ms, so a record 50 s old starts a
                // refresh. A missing ttl reads as 0, so any positive age starts one.
                if ((now - time) > (ttl * 0.75 * 1000)){
                    JLog.e(TAG,"缓存达到了ttl的75%，即将更新httpDNS");
                    getIpByHosts();
                }
                String ip = jsonObject.optString("ip");
                if (TextUtils.isEmpty(ip)){
                    return url;
                }
                // replace rewrites every occurrence of the host text in the URL, not just the
                // authority part.
                return url.replace(host,ip);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    public void getIpByHosts(){
        if (isUpdating){
            return;
        }
        isUpdating = true;
        StringBuilder sb = new StringBuilder();
        int size = HOSTS.length;
        for (int i=0;i<size;i++){
            String host = HOSTS[i];
            sb.append(host);
            if (i != (size-1)){
                sb.append(",");
            }
        }
        String dn = sb.toString();
        long t = System.currentTimeMillis();
        // The request is signed with an MD5 of the joined host list, a fixed string and the same
        // time stamp t sent in the body.
        String s = Md5Util.md5(dn+"-HTTPDNS_SECRET_PLACEHOLDER-"+t);

        Map<String, Object> bodyParams = new HashMap<>(3);
        bodyParams.put("dn",dn);
        bodyParams.put("t",t);
        bodyParams.put("s",s);

        Map<String, String> headerParams = new HashMap<>(1);
        // The request goes straight to an IP address, so the resolver's name is supplied in the
        // Host header.
        headerParams.put("Host","playdns.smartcloud.example");

        String url = "http://203.0.113.10/"+ACCOUNT_ID+"/d";


        RequestClient.get(false, url,headerParams,bodyParams, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                isUpdating = false;
                try {
                    JLog.e(TAG,"getIpByHosts response = "+response);
                    JSONArray jsonArray = new JSONArray(response);
                    // Each record is stamped with the local receive time, which transformationUrl
                    // compares with its ttl. Records are keyed by their own host field. Hosts
                    // missing from the reply keep their old record, and a non-object element ends
                    // the loop in the catch.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        jsonObject.put("time",System.currentTimeMillis());
                        String host = jsonObject.optString("host");
                        updateHttpDNSCache(host,jsonObject.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                isUpdating = false;
                JLog.e(TAG,"getIpByHosts response = "+response);
            }
        });
    }

    private String getHttpDNSCache(String host){
        return SpUtils.get(JDSmartSDK.getInstance().getContext(), "http_dns",host,"");
    }

    private void updateHttpDNSCache(String host,String result){
        SpUtils.put(JDSmartSDK.getInstance().getContext(),"http_dns",host,result);
    }

    private static class InstanceHolder{
        private static final HttpDNS sInstance = new HttpDNS();
    }
}
