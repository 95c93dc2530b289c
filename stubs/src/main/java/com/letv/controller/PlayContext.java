// Stand-in for the LeCloud SDK's play context (outside SDK, not in any registry): holds the
// activity's live info, the chosen live id, the view to render into and the definitions offered.
package com.letv.controller;

import android.content.Context;
import android.view.View;

import com.lecloud.entity.ActionInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayContext {
    private final Context mContext;
    private boolean mUsePlayerProxy;
    private View mVideoContentView;
    private ActionInfo mActionInfo;
    private String mLiveId;
    private final Map<Integer, String> mDefinations = new LinkedHashMap<>();
    private boolean mDestroyed;

    public PlayContext(Context context) {
        mContext = context;
        mDefinations.put(1, "标清");
        mDefinations.put(2, "高清");
    }

    public void setUsePlayerProxy(boolean use) {
        mUsePlayerProxy = use;
    }

    public boolean isUsePlayerProxy() {
        return mUsePlayerProxy;
    }

    public void setVideoContentView(View view) {
        mVideoContentView = view;
    }

    public Map<Integer, String> getDefinationsMap() {
        return mDestroyed ? null : mDefinations;
    }

    void setActionId(String actionId) {
        mActionInfo = new ActionInfo(actionId);
    }

    public ActionInfo getActionInfo() {
        return mActionInfo;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void destory() {
        mDestroyed = true;
        mVideoContentView = null;
    }
}
