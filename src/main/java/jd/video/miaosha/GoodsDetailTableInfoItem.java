/*
 * Plain data holder for one tab entry. It has a tab name, an English name and a URL, each a public
 * field that also has a getter and setter pair with no checks or conversion.
 */
package jd.video.miaosha;

/**
 * Item of GoodsDetail tableInfo
 */
public class GoodsDetailTableInfoItem {
    public String tabName;
    public String englishName;
    public String mUrl;

    public String getTabName() {
        return tabName;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getEnglishName() {
        return englishName;
    }
    public void setEnglishName(String  englishName) {
        this.englishName = englishName;
    }

    public String getmUrl() {
        return mUrl;
    }
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
