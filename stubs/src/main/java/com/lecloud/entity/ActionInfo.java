// Stand-in for the LeCloud SDK's live activity description (outside SDK, not in any registry):
// its live streams, of which the first playable one is picked.
package com.lecloud.entity;

import java.util.ArrayList;
import java.util.List;

public class ActionInfo {
    private final List<LiveInfo> mLiveInfos = new ArrayList<>();

    public ActionInfo(String actionId) {
        if (actionId != null && actionId.length() > 0) {
            mLiveInfos.add(new LiveInfo(actionId + "_live"));
        }
    }

    public LiveInfo getFirstCanPlayLiveInfo() {
        return mLiveInfos.isEmpty() ? null : mLiveInfos.get(0);
    }
}
