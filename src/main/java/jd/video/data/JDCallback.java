/*
 * Base for callbacks whose methods are all empty defaults, so a subclass overrides only the hooks
 * it needs; RegisterCallback stores instances of it. resolvePrice and resolveNameAndUrl each have
 * a view-taking form and a no-argument form.
 */
package jd.video.data;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class JDCallback {
    public void resolvePrice(View parentView, View tag) {}
    public void resolveNameAndUrl(View parentView, View tag) {}
    public void resolveLoginResult(){}

    public void resolveShopName(String shopName, TextView shopTxt){}
    public void resolveStockStatus(String stockStatus, String stockNum, TextView stockTxt,
                                   Button reduceButton, TextView count, Button addButton,
                                   Button checkButton, ImageView coverImage, TextView stockOver){}

    public void resolvePrice(){}
    public void resolveNameAndUrl(){}

    public void resolveVideoUrl(String url){}
}
