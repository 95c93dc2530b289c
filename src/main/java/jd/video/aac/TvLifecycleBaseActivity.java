package jd.video.aac;

import android.os.Bundle;

import com.weltetia.sdk.aac.model.BaseViewModel;
import com.weltetia.sdk.aac.navigator.BaseNavigator;
import com.weltetia.sdk.aac.util.LifecycleUtil;

import jd.video.basecomponent.RootActivity;

/**
 * Base of the AAC screens: sets the layout from createLayout(), registers the screen under its
 * manager key (view models, repositories and navigators reach it through that key), then creates
 * the view model and the navigator. View models come from getViewModel(Class), which builds them
 * with the manager key.
 */
public abstract class TvLifecycleBaseActivity<VM extends BaseViewModel, N extends BaseNavigator> extends RootActivity {

    private String mManagerKey;
    private VM mViewModel;
    private N mNavigator;

    protected abstract N createNavigator();

    protected abstract int createLayout();

    protected abstract VM createViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before createViewModel lets view models built there reach the screen by key.
        LifecycleUtil.getInstance().register(getManagerKey(), this);
        setContentView(createLayout());
        mViewModel = createViewModel();
        mNavigator = createNavigator();
    }

    public VM getViewModel() {
        return mViewModel;
    }

    public N getNavigator() {
        return mNavigator;
    }

    /** One key per screen instance. */
    public String getManagerKey() {
        if (mManagerKey == null) {
            // Example: "com.x.MainActivity@1b6d3586". The key is made once and reused until
            // unregister.
            mManagerKey = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
        }
        return mManagerKey;
    }

    @Override
    public <T extends BaseViewModel> T getViewModel(Class<T> clazz) {
        // Not stored. Each call goes through LifecycleUtil with this screen's key.
        return LifecycleUtil.getInstance().createViewModel(this, getManagerKey(), clazz);
    }

    @Override
    protected void onDestroy() {
        // The view model goes first, then the key is unregistered, both before the platform
        // teardown.
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        LifecycleUtil.getInstance().unregister(getManagerKey(), this);
        super.onDestroy();
    }
}
