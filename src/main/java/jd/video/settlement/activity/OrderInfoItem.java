/*
 * Focusable, scalable tile for one SKU in an order settlement list. It shows the SKU's image, name
 * and quantity and holds the SKU id for SkuIdHelper callers. If a view field is null, each setter
 * looks that view up again and writes to it only when it is found.
 */
package jd.video.settlement.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import java.util.Locale;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.util.Constants;
import jd.video.util.SkuIdHelper;
import jd.video.util.Utils;
import jd.video.view.RoundAngleView;

public class OrderInfoItem extends RoundAngleView implements SkuIdHelper {

	private TextView mSkuNameText;
	private TextView mSkuNumText;
	private ImageView mSkuImage;

	private final LayoutInflater mInflater;
	private final JDDisplayImageOptions options;

	private int skuNum;
	private String skuId;

	public OrderInfoItem(Context ctx) {
		super(ctx);
		mInflater = LayoutInflater.from(ctx.getApplicationContext());
		mInflater.inflate(R.layout.order_settlement_sku_list, this);
		mSkuImage = (ImageView) findViewById(R.id.orderSkuImage);
		mSkuNameText = (TextView) findViewById(R.id.orderSkuName);
		mSkuNumText = (TextView) findViewById(R.id.orderSkuNum);
		Utils.setCommonCornerBackgroundColor(mSkuImage, Color.WHITE);
		// Loading, an empty URL and a failure all show the same placeholder. RGB_565 drops alpha
		// and uses half the memory per pixel of ARGB_8888.
		options = new JDDisplayImageOptions().showImageOnLoading(R.drawable.order_list_img)
				.showImageForEmptyUri(R.drawable.order_list_img)
				.showImageOnFail(R.drawable.order_list_img).cacheInMemory(true)
				.cacheOnDisk(true).isScale(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		setFocusable(true);
		setFocusableInTouchMode(true);

		setBackgroundResource(R.drawable.bg_product_item);
		setScaleable(true);
	}

	public void setSkuImage(String domain, String url) {
		if (mSkuImage == null) {
			mSkuImage = (ImageView) findViewById(R.id.orderSkuImage);
		}
		
		if(mSkuImage != null) {
			// Each "/jfs/" segment becomes "/sNxN_jfs/" with N = COORDINATION_188, which requests
			// a resized image; a null url throws here.
			url = url.replaceAll("/jfs/", "/s" + Constants.COORDINATION_188 + "x"
					+ Constants.COORDINATION_188 + "_jfs/");
			// A null or empty domain falls back to the fixed default host, and the full address is
			// the domain followed directly by the url.
			if (TextUtils.isEmpty(domain)) {
				domain = "http://img.cdn-host.example/da/";
			}
			TvImageUtil.displayImage(domain + url, mSkuImage, options);

		}
	}

	public void setSkuName(String info) {
		if (this.mSkuNameText == null) {
			mSkuNameText = (TextView) findViewById(R.id.orderSkuName);
		}
		if (mSkuNameText != null) {
			mSkuNameText.setText(info);
		}
	}

	public void setSkuNum(int info) {
		skuNum = info;
		if (this.mSkuNumText == null) {
			mSkuNumText = (TextView) findViewById(R.id.orderSkuNum);
		}
		if (mSkuNumText != null) {
			// For quantity 3 the text reads "x3"; Locale.getDefault decides the digit characters.
			mSkuNumText.setText(String.format(Locale.getDefault(), "x%d", info));
		}
	}

	public Integer getSkuNum() {
		return skuNum;
	}

	@Override
	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String keyId) {
		skuId = keyId;
	}
}
