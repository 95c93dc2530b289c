/*
 * Holds one left-column category button. It inflates category_custom_button into itself and
 * exposes its text view, where Category sets the title, the index tag, and the key and focus
 * listeners.
 */
package jd.video.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;

public class CategoryCustomButton extends RelativeLayout {
	
	private final Context mContext;
	private final LayoutInflater mInflater;
    public TextView mCategoryCustomButtonText ;
	
	public CategoryCustomButton(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.category_custom_button, this) ;
		mCategoryCustomButtonText = (TextView) findViewById(R.id.category_custom_btn_text);
		// Starts with no background. The focus listener adds the focus background later.
		mCategoryCustomButtonText.setBackgroundResource(0);
	}

}
