/*
 * Passes the manager key to BaseViewModel and holds no state, so onDestroy has nothing to release.
 */
package jd.video.home.viewmodel;

import com.weltetia.sdk.aac.model.BaseViewModel;

public class PromotionsFloorViewModel extends BaseViewModel {
    public PromotionsFloorViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void onDestroy() {

    }
}
