package com.weltetia.sdk.aac.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.weltetia.sdk.aac.util.LifecycleUtil;

/**
 * View model of the kit, bound to its screen by the manager key the screen registered under.
 */
public class BaseViewModel extends ViewModel {

    private final String mManagerKey;

    /**
     * LifecycleUtil.createViewModel calls this public (String) constructor by reflection, so
     * subclasses need the same one.
     */
    public BaseViewModel(String managerKey) {
        mManagerKey = managerKey;
    }

    /** The screen registered under this view model's key; null once it is gone. */
    public FragmentActivity getThisActivity() {
        // Check for null before use.
        return LifecycleUtil.getInstance().getActivity(mManagerKey);
    }

    public String getTag() {
        return mManagerKey;
    }

    /** Called by the screen or floor when it is destroyed. */
    public void onDestroy() {
    }
}
