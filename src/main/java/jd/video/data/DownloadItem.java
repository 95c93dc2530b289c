package jd.video.data;

/**
 * One published APK version of a channel (DownloadList), filled by Gson.
 */
public class DownloadItem {
    /** version as a decimal number, e.g. "2.1" */
    private String version;
    /** 1 = install without asking */
    private int nutureinstall;
    /**
     * Gson fills these by field name, so nutureinstall keeps the reply's spelling.
     */
    private String url;
    private String apkMark;
    private String series;

    public String getVersion() {
        return version;
    }

    public int getNutureinstall() {
        return nutureinstall;
    }

    public String getUrl() {
        return url;
    }

    public String getApkMark() {
        return apkMark;
    }

    public String getSeries() {
        return series;
    }
}
