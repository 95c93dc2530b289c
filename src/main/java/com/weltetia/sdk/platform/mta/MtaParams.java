/*
 * Holds the identifier of an event together with optional event and page parameter strings; the
 * fields are public and mutable, and the shorter constructors leave the omitted fields null.
 */
package com.weltetia.sdk.platform.mta;

import com.weltetia.sdk.platform.base.UnProguard;

/**
 * MTA 参数
 */
public class MtaParams extends UnProguard {
    public String eventId;
    public String eventParam;
    public String pageParam;

    public MtaParams(String eventId, String eventParam, String pageParam) {
        this.eventId = eventId;
        this.eventParam = eventParam;
        this.pageParam = pageParam;
    }

    public MtaParams(String eventId, String eventParam) {
        this.eventId = eventId;
        this.eventParam = eventParam;
    }

    public MtaParams(String eventId) {
        this.eventId = eventId;
    }
}
