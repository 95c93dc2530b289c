package com.weltetia.sdk.aac.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.weltetia.sdk.aac.data.BaseLiveData;
import com.weltetia.sdk.aac.model.BaseViewModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Lifecycle helpers of the kit: hands out fresh LiveData, keeps the manager key → activity
 * registry through which view models, repositories and navigators reach their screen, and builds
 * view models with their manager key.
 */
public class LifecycleUtil {

    private static final LifecycleUtil INSTANCE = new LifecycleUtil();

    /**
     * Weak references keep the registry from holding a destroyed activity alive. Every access is
     * synchronized because HashMap is not thread-safe.
     */
    private final Map<String, WeakReference<FragmentActivity>> mActivities = new HashMap<>();

    public static LifecycleUtil getInstance() {
        return INSTANCE;
    }

    /** A new, empty LiveData on every call. */
    public <T> BaseLiveData<T> getLiveData() {
        return new BaseLiveData<T>();
    }

    public synchronized void register(String managerKey, FragmentActivity activity) {
        // Replaces any earlier entry under the same key.
        mActivities.put(managerKey, new WeakReference<>(activity));
    }

    /** Removes the entry only if it still names this activity. */
    public synchronized void unregister(String managerKey, FragmentActivity activity) {
        WeakReference<FragmentActivity> ref = mActivities.get(managerKey);
        // A recreated screen that registered under the same key first is not dropped by the old
        // screen's later unregister.
        if (ref != null && (ref.get() == null || ref.get() == activity)) {
            mActivities.remove(managerKey);
        }
    }

    /** The activity registered under the key, or null when none is (or it was collected). */
    public synchronized FragmentActivity getActivity(String managerKey) {
        WeakReference<FragmentActivity> ref = managerKey == null ? null : mActivities.get(managerKey);
        return ref == null ? null : ref.get();
    }

    /**
     * The owner's view model of this class, created once through its (String managerKey)
     * constructor; each class has its own slot in the owner's store.
     */
    public <T extends BaseViewModel> T createViewModel(ViewModelStoreOwner owner, final String managerKey, Class<T> clazz) {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <V extends ViewModel> V create(@NonNull Class<V> modelClass) {
                try {
                    // Needs a public constructor taking only the key, since getConstructor finds
                    // no other.
                    return modelClass.getConstructor(String.class).newInstance(managerKey);
                } catch (ReflectiveOperationException e) {
                    // Reflection failures surface as a RuntimeException naming the class.
                    throw new RuntimeException("Cannot create view model " + modelClass.getName(), e);
                }
            }
        };
        // The factory runs only when the store has no model under this key, such as
        // "home:com.x.HomeViewModel". Later calls return that same model.
        return new ViewModelProvider(owner, factory).get(managerKey + ":" + clazz.getName(), clazz);
    }
}
