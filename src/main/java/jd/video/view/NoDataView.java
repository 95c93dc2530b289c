/*
 * Empty-state view that inflates the no-data layout into itself, smooths its icon when that icon
 * is a bitmap, and shows the message given by the no_data_tv_name XML attribute.
 */
package jd.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;

public class NoDataView extends RelativeLayout {
    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.no_data_view, this);
        TextView textView = findViewById(R.id.no_data_tv);
        ImageView imgView = findViewById(R.id.no_data_icon);
        Drawable drawable = imgView.getDrawable();
        // Only a BitmapDrawable's paint is set to anti-alias; other drawable types are left as
        // loaded.
        if (drawable instanceof BitmapDrawable)
            ((BitmapDrawable) drawable).getPaint().setAntiAlias(true);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NoDataView, defStyleAttr, 0);
        // When the attribute is absent, getString returns null and the text view is left empty.
        String name = array.getString(R.styleable.NoDataView_no_data_tv_name);
        textView.setText(name);

        array.recycle();
    }

}
