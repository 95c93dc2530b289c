package com.weltetia.sdk.aac.navigator;

import androidx.fragment.app.FragmentActivity;

import com.weltetia.sdk.aac.util.LifecycleUtil;

/**
 * Page navigator of the kit: starts screens from the screen registered under its manager key.
 */
public class BaseNavigator {

    private final String mManagerKey;

    public BaseNavigator(String managerKey) {
        mManagerKey = managerKey;
    }

    public FragmentActivity getThisActivity() {
        // Null when the screen is not registered or was collected, so check it before starting
        // anything.
        return LifecycleUtil.getInstance().getActivity(mManagerKey);
    }
}
