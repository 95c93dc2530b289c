/*
 * Only forwards the manager key to BaseViewModel; it keeps no fields, so onDestroy intentionally
 * does nothing.
 */
package jd.video.home.viewmodel;

import com.weltetia.sdk.aac.model.BaseViewModel;

public class SinglePromotionFloorViewModel extends BaseViewModel {

    public SinglePromotionFloorViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void onDestroy() {

    }
}
