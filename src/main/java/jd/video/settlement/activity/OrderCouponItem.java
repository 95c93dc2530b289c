/*
 * Focusable, scalable tile for one order coupon. It shows a type label, a description, a price
 * whose currency sign or discount suffix is drawn smaller, and a selection mark toggled by
 * setSelectImg. It also stores the coupon id, key, vendor id and parsed discount for the caller to
 * read back. emptyCoupon replaces the whole content with a "no coupon" message. The nested
 * CouponInfoItem is a separate tile summarising the chosen coupon count and total discount.
 */
package jd.video.settlement.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.util.Constants;
import jd.video.util.Utils;
import jd.video.view.RoundAngleView;

public class OrderCouponItem extends RoundAngleView {

	/**
	 * Type codes matching the cases of getCouponType(int).
	 */
	public static final int JINGJUAN = 0;
	public static final int DONGJUAN = 1;
	public static final int YSJUAN = 2;

	private String couponId;
	private String couponKey;
	private String venderId;

	private boolean readonly = false;

	private int couponType;
	private String couponInfo;
	private String couponPrice;
	/**
	 * Numeric discount parsed from setCouponPrice's second argument; it stays 0 until that call
	 * succeeds.
	 */
	private float discount = 0.0f;

	private final TextView mCouponName;
	private final TextView mCouponInfo;
	private final TextView mCouponPrice;
	private final ImageView mSelectImg;

	private final LayoutInflater mInflater;

	private boolean isSelectImg;

	/**
	 * emptyCoupon clears this, and nothing sets it back to true.
	 */
	private boolean mHasCoupon = true;

	public OrderCouponItem(Context ctx) {
		super(ctx);
		mInflater = LayoutInflater.from(ctx.getApplicationContext());
		mInflater.inflate(R.layout.order_coupon_item, this);
		
		mCouponName = (TextView) findViewById(R.id.txtCouponName);
		mCouponInfo = (TextView) findViewById(R.id.txtCouponInfo);
		mCouponPrice = (TextView) findViewById(R.id.txtCouponPrice);
		mSelectImg = (ImageView) findViewById(R.id.select_order_img);
		mSelectImg.setVisibility(INVISIBLE);

		Utils.setCommonCornerBackgroundColor(mCouponName, Color.parseColor("#4B4753"));

		setBackgroundResource(R.drawable.bg_product_item);
		setBorderPadding(Constants.COORDINATION_2);
		setScaleable(true);
	}

	public void setCouponType(int type, String name) {
		couponType = type;
		mCouponName.setText(name);
	}

	public void setCouponInfo(String info) {
		couponInfo = info;
		mCouponInfo.setText(info);
	}

	public void setCouponPrice(String txt, String couponDiscount) {
		// Parsing runs first, so a null or non-numeric discount throws before any field or view
		// changes.
		discount = Float.parseFloat(couponDiscount);
		couponPrice = txt;
		SpannableString spanPrice = new SpannableString(couponPrice);
		RelativeSizeSpan rss = new RelativeSizeSpan(0.47945204f);

		// An empty price leaves the text view unchanged, although couponPrice has already been
		// updated.
		if (! TextUtils.isEmpty(couponPrice)) {
			if (couponPrice.contains("￥")) {
				// The span covers index 0 to 1, so the currency sign is taken to be the first
				// character; for "￥20" only the sign is shrunk.
				spanPrice.setSpan(rss, 0, 1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else if (couponPrice.contains("折")) {
				// For "8折" the index is 1, so the span runs from 1 to the end and shrinks the
				// suffix along with anything after it.
				int indexOfDis = couponPrice.indexOf("折");
				spanPrice.setSpan(rss, indexOfDis, couponPrice.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			mCouponPrice.setText(spanPrice);
		}
	}

	public float getDiscount() {
		return discount;
	}
	
	public int getCouponType() {
		return couponType;
	}

	public String getCouponInfo() {
		return couponInfo;
	}

	public void setSelectImg(boolean select) {
		isSelectImg = select;
		if (select) {
			mSelectImg.setVisibility(VISIBLE);
		} else {
			mSelectImg.setVisibility(INVISIBLE);
		}
	}

	public boolean getReadOnly() {
		return readonly;
	}

	public void setReadOnly(boolean readOnly) {
		readonly = readOnly;
		// Read-only dims the name and description to half opacity and disables the price view.
		// readonly itself is only reported back by getReadOnly.
		mCouponPrice.setEnabled(!readOnly);
		float alpha = readOnly ? 0.5f : 1.0f;
		mCouponName.setAlpha(alpha);
		mCouponInfo.setAlpha(alpha);
	}

	public boolean getSelectImg() {
		return isSelectImg;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponKey() {
		return couponKey;
	}

	public void setCouponKey(String couponKey) {
		this.couponKey = couponKey;
	}

	public String getVenderId() {
		return venderId;
	}

	public void setVenderId(String venderId) {
		this.venderId = venderId;
	}

	public void emptyCoupon() {
		mHasCoupon = false;
		// Removing all children detaches the inflated layout, but the fields still reference those
		// views, so later setters change nothing visible.
		removeAllViews();
		TextView emptyTv = new TextView(getContext());
		emptyTv.setText(R.string.order_no_coupon_txt);
		emptyTv.setTextColor(getResources().getColor(R.color.translucent_white));
		emptyTv.setGravity(Gravity.CENTER);
		emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_28));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(emptyTv, lp);
		// The empty tile can no longer take focus, so focus navigation skips it.
		setFocusable(false);
		setFocusableInTouchMode(false);

	}

	public boolean hasCoupon() {
		return mHasCoupon;
	}

	/**
	 * Maps the three type codes to display names; any other code gives null.
	 */
	private static String getCouponType(int couponType) {
		String type = null;
		switch (couponType) {
		case 0:
			type = "京劵";
			break;

		case 1:
			type = "东劵";
			break;

		case 2:
			type = "运费券";
			break;
		}

		return type;
	}

	public static class CouponInfoItem extends RoundAngleView {
		private View ivSelected;
		private String couponInfo;
		private TextView tvCouponInfo;
		private ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F44336"));

		public CouponInfoItem(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.coupon_info_item, this);
			setBackgroundResource(R.drawable.bg_product_item);
			setBorderPadding(Constants.COORDINATION_2);
			setScaleable(true);
			tvCouponInfo = (TextView) findViewById(R.id.coupon_info);
			ivSelected = findViewById(R.id.select_order_img);
			couponInfo = getResources().getString(R.string.coupon_info);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setCouponInfo(0, "￥0.00");
		}

		/**
		 * Fills the coupon_info format string with the count and discount text, then colours
		 * everything from the first occurrence of the discount text to the end. Example: count 2
		 * and discount "￥5.00" colour "￥5.00" and whatever the format places after it.
		 */
		public void setCouponInfo(int couponNum, String discount) {
			if (TextUtils.isEmpty(discount)) {
                 discount = "\u00a50.00";
			}
			SpannableString info = new SpannableString(String.format(couponInfo, couponNum, discount));
			info.setSpan(foregroundColorSpan, info.toString().indexOf(discount), info.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tvCouponInfo.setText(info);
			// The selection mark is removed from layout entirely when the count is zero.
			ivSelected.setVisibility(couponNum == 0 ? GONE : VISIBLE);
		}

	}
}
