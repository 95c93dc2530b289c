package com.weltetia.sdk.aac.data;

import androidx.lifecycle.MutableLiveData;

/**
 * The kit's LiveData: a MutableLiveData that views observe and repositories post into.
 */
public class BaseLiveData<T> extends MutableLiveData<T> {

    public BaseLiveData() {
        // No initial value, so observers get nothing until one is set or posted.
        super();
    }
}
