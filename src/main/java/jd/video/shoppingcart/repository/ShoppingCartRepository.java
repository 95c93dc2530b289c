/*
 * Cart repository that only passes its module tag on to the TvRepository base constructor.
 */
package jd.video.shoppingcart.repository;

import jd.video.aac.TvRepository;

public class ShoppingCartRepository extends TvRepository {
  public ShoppingCartRepository(String moduleTag) {
    super(moduleTag);
  }
}
