package jd.video.ui.usercenter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.usercenter.UserAddressItem;

/** The address card of the older address screen: UserAddressItem in the screen's typeface. */
public class AddressItemView extends UserAddressItem {

    public AddressItemView(Context context, Typeface typeface) {
        // The three text views exist once UserAddressItem is built. Each must be present, or the
        // cast and setTypeface fail.
        super(context);
        ((TextView) findViewById(R.id.user_center_name)).setTypeface(typeface);
        ((TextView) findViewById(R.id.user_center_phone)).setTypeface(typeface);
        ((TextView) findViewById(R.id.user_center_address)).setTypeface(typeface);
    }
}
