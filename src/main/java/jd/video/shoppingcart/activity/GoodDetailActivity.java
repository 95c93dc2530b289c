/*
 * Declares an empty class with no members and no superclass beyond Object.
 */
package jd.video.shoppingcart.activity;

public class GoodDetailActivity {

}
