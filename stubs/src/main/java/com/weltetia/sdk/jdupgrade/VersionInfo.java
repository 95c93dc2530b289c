// Stand-in for the upgrade SDK's version-info bean (outside SDK, not in any registry): the fields
// the upgrade code fills and the install dialog reads.
package com.weltetia.sdk.jdupgrade;

public class VersionInfo {
    public int state;
    public long size;
    public String version;
    public String url;
    public String urlMd5;
    public String fileMd5;
    public String installTitle;
    public String installText;
    public String installConfirm;
    public String installCancel;
    public String downloadTitle;
    public String downloadText;
    public String downloadConfirm;
    public String downloadCancel;
}
