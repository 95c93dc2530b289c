/*
 * A product tile that inflates its layout into itself and then shows an image, a name, a sale
 * price and a market price. The image setter and the price setter each act only once, guarded by a
 * flag. clearProductImg can reset the image flag so the tile can take a new picture, but nothing
 * here resets the price flag.
 */
package jd.video.appliance;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;

public class ApplianceProductItem extends RelativeLayout {
	private ImageView productImg;
	private TextView productName;
	private TextView discountPrice;
	private TextView jdPrice;

	private final LayoutInflater mInflater;
	private final Context mContext;

	private boolean imgAlreadyLoad = false;
	private boolean priceAlreadyLoad = false;

	private final JDDisplayImageOptions options;
	/**
	 * ProductItem constructor
	 * @param context
	 *     context
	 */
	public ApplianceProductItem(Context context, JDDisplayImageOptions opt) {
		super(context);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.appliance_item, this);
		mContext = context;
		options = opt;

		if (productImg == null) {
			productImg = (ImageView) findViewById(R.id.product_img);
			productName = (TextView) findViewById(R.id.product_name);
			discountPrice = (TextView) findViewById(R.id.discount_price);
			jdPrice = (TextView) findViewById(R.id.jd_price);
			/* strike through the market price */
			if (jdPrice != null) {
				jdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}/* end if */
		}
	}

	public void clearProductImg( ){
		// The flag is reset only when a drawable is showing. If the image view is empty, the flag
		// keeps its value, so a tile already marked as loaded stays marked and the next
		// setProductImage is skipped.
		if(null != productImg && null != productImg.getDrawable()){
			productImg.setImageBitmap(null);
			imgAlreadyLoad = false;
		}
	}

	public void setProductImage(String url){
		if( imgAlreadyLoad == false ){
			TvImageUtil.displayImage(url, productImg, options);
			imgAlreadyLoad = true;
		}

	}
	public void setProductName(String name){
		productName.setText(name);
	}
	/**
	 * Only the first call takes effect. A negative value shows the noprice string; any other value
	 * goes through Double.toString, so 100 shows as "100.0" and 99.5 as "99.5". The market price
	 * gets two leading spaces ahead of its struck-through text.
	 */
	public void setProductPrice( double fProductPrice, double fProductMarket){
		if( priceAlreadyLoad == false){
			if (fProductPrice >= 0) {
				discountPrice.setText(Double.toString(fProductPrice));
			}/* end if */
			else {
				discountPrice.setText(mContext.getString(R.string.noprice));
			}/* end else */
			if (fProductMarket >= 0) {
				jdPrice.setText("  " + Double.toString(fProductMarket));
			}/* end if */
			else {
				jdPrice.setText("  " + mContext.getString(R.string.noprice));
			}/* end else */
			priceAlreadyLoad = true;
		}

	}

	public boolean isPriceLoaded(){
		return priceAlreadyLoad;
	}

	public boolean isImageLoaded(){
		return imgAlreadyLoad;
	}

}
