/*
 * View model that only hands its module tag to BaseViewModel, and whose onDestroy has no body.
 */
package jd.video.shoppingcart.viewmodel;

import com.weltetia.sdk.aac.model.BaseViewModel;

public class CartViewModel extends BaseViewModel {
  public CartViewModel(String moduleTag) {
    super(moduleTag);
  }

  public void onDestroy() {

  }
}
