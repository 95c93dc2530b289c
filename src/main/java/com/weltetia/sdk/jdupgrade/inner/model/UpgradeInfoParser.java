/*
 * Turns the upgrade service's answer text into plain objects. The status section is required,
 * while the apkInfo and dialog sections are optional. Inside a section that is present, a missing
 * key reads as an empty string, because optString returns "" for it, so only whole sections can be
 * null.
 */
package com.weltetia.sdk.jdupgrade.inner.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "openUpgrade" answer: status, apkInfo, installDialog, downloadDialog (sections absent from
 * the answer stay null).
 */
public class UpgradeInfoParser {
    public Status status;
    public ApkInfo apkInfo;
    public Dialog installDialog;
    public Dialog downloadDialog;

    public static class Status {
        /**
         * Held as text, so a numeric 200 in the answer reads as "200".
         */
        private String state;

        public String getState() {
            return state;
        }
    }

    public static class ApkInfo {
        public String size;
        public String version;
        public String url;
        public String urlMd5;
        public String fileMd5;
    }

    public static class Dialog {
        public String title;
        public String text;
        public String confirm;
        public String cancel;
    }

    /** Null for an empty or unparseable answer or one without status. */
    public static UpgradeInfoParser parse(String json) {
        // Null or empty text returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            JSONObject s = o.optJSONObject("status");
            if (s == null) {
                return null;
            }
            UpgradeInfoParser p = new UpgradeInfoParser();
            p.status = new Status();
            p.status.state = s.optString("state");
            JSONObject a = o.optJSONObject("apkInfo");
            if (a != null) {
                p.apkInfo = new ApkInfo();
                p.apkInfo.size = a.optString("size");
                p.apkInfo.version = a.optString("version");
                p.apkInfo.url = a.optString("url");
                p.apkInfo.urlMd5 = a.optString("urlMd5");
                p.apkInfo.fileMd5 = a.optString("fileMd5");
            }
            p.installDialog = dialog(o.optJSONObject("installDialog"));
            p.downloadDialog = dialog(o.optJSONObject("downloadDialog"));
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shared by both dialog sections; an absent section gives null rather than an empty dialog.
     */
    private static Dialog dialog(JSONObject o) {
        if (o == null) {
            return null;
        }
        Dialog d = new Dialog();
        d.title = o.optString("title");
        d.text = o.optString("text");
        d.confirm = o.optString("confirm");
        d.cancel = o.optString("cancel");
        return d;
    }
}
