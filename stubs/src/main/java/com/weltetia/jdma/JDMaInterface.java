// Stand-in for the analytics SDK facade (outside SDK, not in any registry). It keeps the visitor
// cookies (jda, jdv, unpl) and hands the events it is given to the SDK's report engine
// (ReportEngineImpl), which stores and uploads them.
package com.weltetia.jdma;

import android.content.Context;

import com.weltetia.jdma.engine.ReportEngineImpl;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.CustomInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.util.HashMap;

public class JDMaInterface {
    private static ReportEngineImpl sEngine;
    private static MaInitCommonInfo sInfo;
    private static boolean sAccepted;
    private static boolean sShowLog;
    private static String sJda;
    private static String sJdv;
    private static String sUnpl;
    private static String sResumedPage;

    public static synchronized void init(Context context, MaInitCommonInfo info) {
        sInfo = info;
        if (sJda == null && info != null) {
            long now = System.currentTimeMillis();
            // visitor id: <guid hash>.<first>.<last>.<current>.<visits>
            sJda = Math.abs((info.guid == null ? "" : info.guid).hashCode()) + "." + now + "." + now + "." + now + ".1";
        }
        if (sEngine == null && context != null && info != null) {
            sEngine = new ReportEngineImpl(context, info);
            sEngine.init();
        }
    }

    public static synchronized void acceptProtocal(boolean accept) { sAccepted = accept; }

    public static synchronized void setShowLog(boolean show) { sShowLog = show; }

    public static synchronized void onResume(Context context) {
        sResumedPage = context == null ? null : context.getClass().getName();
    }

    public static synchronized void onPause() { sResumedPage = null; }

    public static void sendClickData(Context context, MaInitCommonInfo info, ClickInterfaceParam param) {
        record("click", param == null ? null : param.event_id, param == null ? null : param.pin, param == null ? null : param.map);
    }

    public static void sendPvData(Context context, MaInitCommonInfo info, PvInterfaceParam param) {
        record("pv", param == null ? null : param.page_id, param == null ? null : param.pin, param == null ? null : param.map);
    }

    public static void sendCustomData(Context context, MaInitCommonInfo info, CustomInterfaceParam param) {
        record("custom", param == null ? null : param.eid, null, param == null ? null : param.map);
    }

    private static synchronized void record(String type, String id, String pin, HashMap<String, String> extra) {
        // Events count only after the user accepted the privacy protocol, as the SDK does.
        if (!sAccepted || sInfo == null || sEngine == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        if (extra != null) {
            data.putAll(extra);
        }
        data.put("type", type);
        data.put("id", id);
        data.put("pin", pin);
        data.put("page", sResumedPage);
        data.put("jda", sJda);
        data.put("ts", String.valueOf(System.currentTimeMillis()));
        sEngine.addRecord(data, type);
    }

    public static synchronized String getJda() { return sJda; }

    public static synchronized String getJdv() { return sJdv; }

    public static synchronized void setJdv(String jdv) { sJdv = jdv; }

    public static synchronized String getUnpl() { return sUnpl; }

    public static synchronized void updateUnpl(Context context, String url, String unpl) { sUnpl = unpl; }
}
