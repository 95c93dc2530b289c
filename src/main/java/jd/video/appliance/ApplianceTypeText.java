/*
 * A label view that inflates its layout into itself and sets its single TextView's text on
 * request, doing nothing if the layout had no type_text view.
 */
package jd.video.appliance;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;

public class ApplianceTypeText extends RelativeLayout {

	private final LayoutInflater mInflater;
	private final Context mContext;
	private TextView typeText;
	public ApplianceTypeText(Context context) {
		super(context);

		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.appliance_type_text, this);
		mContext = context;
		if (typeText == null) {
			typeText = (TextView) findViewById(R.id.type_text);
		}
	}

	public void setTypeText(String type){
		if(null != typeText){
			typeText.setText(type);
		}
	}
}
