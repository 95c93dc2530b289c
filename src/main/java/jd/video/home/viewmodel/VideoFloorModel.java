/*
 * Lazily takes a BaseLiveData of BannerBean from the LifecycleUtil singleton on the first
 * getLiveData call and caches it. onDestroy drops the cached reference, so a later call fetches it
 * again.
 */
package jd.video.home.viewmodel;

import com.weltetia.sdk.aac.data.BaseLiveData;
import com.weltetia.sdk.aac.model.BaseViewModel;
import com.weltetia.sdk.aac.util.LifecycleUtil;

import jd.video.home.model.BannerBean;

public class VideoFloorModel extends BaseViewModel {

    private BaseLiveData<BannerBean> mBaseLiveData;

    public VideoFloorModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void onDestroy() {
        mBaseLiveData = null;
    }

    public BaseLiveData<BannerBean> getLiveData() {
        if (mBaseLiveData == null) {
            mBaseLiveData = LifecycleUtil.getInstance().getLiveData();
        }
        return mBaseLiveData;
    }

}
