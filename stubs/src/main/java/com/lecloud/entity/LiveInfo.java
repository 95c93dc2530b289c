// Stand-in for the LeCloud SDK's live stream entry of an activity (outside SDK, not in any registry).
package com.lecloud.entity;

public class LiveInfo {
    private final String mLiveId;

    public LiveInfo(String liveId) {
        mLiveId = liveId;
    }

    public String getLiveId() {
        return mLiveId;
    }
}
