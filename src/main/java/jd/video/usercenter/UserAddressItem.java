/*
 * A RelativeLayout card inflated from user_address_item that shows a name, phone and address and
 * keeps the default flag string and address id for UserAddress to read and write. The flag and id
 * are plain fields, so changing them does not change any view.
 */
package jd.video.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;

/**
 * 收货地址项View<br>
 *
 */
public class UserAddressItem extends RelativeLayout {
    TextView userName;
    TextView userPhone;
    TextView userAddress;
    String isDefaultAddr;
    String mAddrId;
    LayoutInflater mInflater;

    public UserAddressItem(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        // The layout is inflated into this card itself, so findViewById finds its children; the
        // three text views are cached once.
        mInflater.inflate(R.layout.user_address_item, this);
        if (userPhone == null) {
            userPhone = (TextView) findViewById(R.id.user_center_phone);
            userName = (TextView) findViewById(R.id.user_center_name);
            userAddress = (TextView) findViewById(R.id.user_center_address);
        }
    }

    /** 设置用户姓名 */
    public void setUserName(String name) {
        // Each setter looks the view up again if the cached one is null, and skips the text when
        // the layout lacks that id.
        if (userName == null) {
            userName = (TextView) findViewById(R.id.user_center_name);
        }

        if (null != userName) {
            userName.setText(name);
        }
    }

    /** 设置用户手机号码 */
    public void setUserPhone(String phone) {
        if (userPhone == null) {
            userPhone = (TextView) findViewById(R.id.user_center_phone);
        }

        if (null != userPhone) {
            userPhone.setText(phone);
        }
    }

    /** 设置用户地址 */
    public void setUserAddress(String addr) {
        if (userAddress == null) {
            userAddress = (TextView) findViewById(R.id.user_center_address);
        }

        if (null != userAddress) {
            userAddress.setText(addr);
        }
    }

    /** 设置是否是默认地址 */
    public void setDefaultAddress(String defaultAddr) {
        // UserAddress compares this against "true" and "false"; blank cards hold "", which matches
        // neither.
        isDefaultAddr = defaultAddr;
    }

    /** 获取是否是默认地址 */
    public String getDefaultAddress() {
        return isDefaultAddr;
    }

    /** 设置地址ID */
    public void setAddressId(String addrId) {
        mAddrId = addrId;
    }

    /** 获取地址ID */
    public String getAddressId() {
        return mAddrId;
    }
}
