/*
 * Provides a focusable, rounded card that shows one delivery address (name, phone, detail) with a
 * hidden check mark and a default-address badge. Callers fill it through the setters, read back
 * the stored id, default flag and address text, and toggle the two markers. empty() turns the card
 * into a disabled, unfocusable "no address" placeholder.
 */
package jd.video.settlement.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.util.Constants;
import jd.video.util.Utils;
import jd.video.view.RoundAngleView;

public class OrderSelectAddressItem extends RoundAngleView {

    private final LayoutInflater mInflater;
    private TextView mAddressName;
    private TextView mAddressTel;
    private TextView mAddressInfo;
    private final ImageView mSelectImg;
    private final View mDefaultAddressImg;
    private String isDefaultAddr;
    private String mAddrId;
    private String mUserAddressInfo;

    public OrderSelectAddressItem(Context c) {
        super(c);
        mInflater = LayoutInflater.from(c.getApplicationContext());
        // Inflating with this as the parent attaches the layout's views directly under the card,
        // so findViewById below searches them.
        mInflater.inflate(R.layout.order_select_address_item, this);

        mAddressName = (TextView) findViewById(R.id.select_address_name);
        mAddressTel = (TextView) findViewById(R.id.select_address_tel);
        mAddressInfo = (TextView) findViewById(R.id.select_address_info);
        mSelectImg = (ImageView) findViewById(R.id.select_order_img);
        mDefaultAddressImg = findViewById(R.id.default_address_img);
        Utils.setCommonCornerBackgroundColor(mDefaultAddressImg, Color.parseColor("#FF5C576B"));

        // Both markers start hidden. Callers reveal the check through getSelectImg() and the badge
        // through setDefaultAddressImg().
        mSelectImg.setVisibility(View.INVISIBLE);
        mDefaultAddressImg.setVisibility(View.INVISIBLE);

        setBackgroundResource(R.drawable.bg_product_item);
        // Focus is enabled in both modes so the card can be selected by key navigation as well as
        // by touch.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBorderPadding(Constants.COORDINATION_2);
        setScaleable(true);
    }

    /**
     * Each text setter looks the view up again if its field is null. It does nothing if the view
     * still cannot be found.
     */
    public void setUserName(String strName) {
        if (mAddressName == null) {
            mAddressName = (TextView) findViewById(R.id.select_address_name);
        }
        if (mAddressName != null) {
            mAddressName.setText(strName);
        }
    }

    public void setUserPhone(String strTel) {
        if (mAddressTel == null) {
            mAddressTel = (TextView) findViewById(R.id.select_address_tel);
        }
        if (mAddressTel != null) {
            mAddressTel.setText(strTel);
        }

    }

    public void setUserAddress(String strAddress) {
        // The raw address is kept before any view check, so getUserAddressInfo() returns it even
        // when the text view is missing.
        mUserAddressInfo = strAddress;
        if (mAddressInfo == null) {
            mAddressInfo = (TextView) findViewById(R.id.select_address_info);
        }
        if (mAddressInfo != null) {
            mAddressInfo.setText(strAddress);
        }
    }

    public void setDefaultAddress(String strDefaultAddr) {
        // Only stores the flag string for getDefaultAddress(). It does not show or hide the badge;
        // setDefaultAddressImg() does that separately.
        isDefaultAddr = strDefaultAddr;
    }

    public void setDefaultAddressImg(boolean isDefault) {
        if (isDefault) {
            mDefaultAddressImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // when it is toggled.
            mDefaultAddressImg.setVisibility(View.INVISIBLE);
        }
    }

    public String getDefaultAddress() {
        return isDefaultAddr;
    }

    public void setAddressId(String strAddrId) {
        mAddrId = strAddrId;
    }

    public String getAddressId() {
        return mAddrId;
    }

    public ImageView getSelectImg() {
        return mSelectImg;
    }

    public View getDefaultAddressImg() {
        return mDefaultAddressImg;
    }

    public String getUserAddressInfo() {
        return mUserAddressInfo;
    }

    public void empty() {
        // Disabling the card and removing its focusability keeps navigation from landing on a
        // placeholder that has no address behind it.
        setEnabled(false);

        // Every inflated child is removed, so the address fields and markers are no longer shown
        // after this call.
        removeAllViews();

        TextView txt = new TextView(getContext());
        txt.setText(R.string.order_no_address_txt);
        txt.setTextColor(getResources().getColor(R.color.translucent_white));
        txt.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels, and the text would
        // be scaled twice in sp.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_28));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(txt, lp);

        setFocusable(false);
        setFocusableInTouchMode(false);
    }
}
