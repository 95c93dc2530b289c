// Stand-in for the analytics SDK's common-info bean (outside SDK): fields callers set.
package com.weltetia.jdma.minterface;

public class MaInitCommonInfo {
    public String site_id;
    public String appv;
    public String channel;
    public String guid;
    public String app_device;
    public String build;
    public int zipFlag;
    public DomainInterface domainInterface;
}
