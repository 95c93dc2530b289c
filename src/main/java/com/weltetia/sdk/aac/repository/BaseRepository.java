package com.weltetia.sdk.aac.repository;

import androidx.fragment.app.FragmentActivity;

import com.weltetia.sdk.aac.util.LifecycleUtil;

/**
 * Data source of the kit, bound to a screen by its manager key; after onDestroy it no longer
 * reaches the screen.
 */
public class BaseRepository {

    private String mKey;

    public BaseRepository(String key) {
        mKey = key;
    }

    /** The screen registered under the key, or null (no screen, or destroyed). */
    public FragmentActivity getThisActivity() {
        return LifecycleUtil.getInstance().getActivity(mKey);
    }

    public void onDestroy() {
        // getActivity(null) returns null, so from here on getThisActivity is always null.
        mKey = null;
    }
}
