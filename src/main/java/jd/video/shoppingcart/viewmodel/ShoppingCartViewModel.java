/*
 * Shopping cart view model that forwards its module tag to BaseViewModel and leaves onDestroy
 * empty.
 */
package jd.video.shoppingcart.viewmodel;

import com.weltetia.sdk.aac.model.BaseViewModel;

public class ShoppingCartViewModel extends BaseViewModel {
  public ShoppingCartViewModel(String moduleTag) {
    super(moduleTag);
  }

  public void onDestroy() {

  }

}
