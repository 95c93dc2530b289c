/*
 * Groups lists of download items under fixed field keys, one list per key, with mr serving as the
 * default list. Every list is null until assigned.
 */
package jd.video.data;

import java.util.List;

public class DownloadList {
    private List<DownloadItem> xiaomi;
    private List<DownloadItem> mr;
    private List<DownloadItem> cw;
    private List<DownloadItem> sofa;
    private List<DownloadItem> philips;
    private List<DownloadItem> sx;
    private List<DownloadItem> sharp;
    private List<DownloadItem> zx;
    private List<DownloadItem> happytv;

    public List<DownloadItem> getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(List<DownloadItem> download) {
        xiaomi = download;
    }

    /**
     * Returns the list held in mr, which seDefault assigns.
     */
    public List<DownloadItem> getDefault() {
        return mr;
    }

    public void seDefault(List<DownloadItem> download) {
        mr = download;
    }

    public List<DownloadItem> getCw() {
        return cw;
    }

    public void setCw(List<DownloadItem> download) {
        cw = download;
    }

    /**
     * The sofa, philips, sharp, zx and happytv fields have getters only; nothing in this class
     * assigns them, so they stay null unless their fields are written directly.
     */
    public List<DownloadItem> getSofa() {
        return sofa;
    }

    public List<DownloadItem> getPhilips() {
        return philips;
    }

    public List<DownloadItem> getSx() {
        return sx;
    }

    public List<DownloadItem> getSharp() {
        return sharp;
    }

    public List<DownloadItem> getZx() {
        return zx;
    }

    public List<DownloadItem> getHappyTV() {
        return happytv;
    }


    public void setSx(List<DownloadItem> download) {
        sx = download;
    }

}
