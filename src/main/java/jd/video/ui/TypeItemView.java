package jd.video.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jd.tv.shopping.R;

/** The old home screen's category tile: TypeItem with a typeface, its image loaded with the screen's options. */
public class TypeItemView extends TypeItem {
    private final DisplayImageOptions imageOptions;

    public TypeItemView(Context context, DisplayImageOptions options, Typeface typeface) {
        super(context, null);
        imageOptions = options;
        TextView text = (TextView) findViewById(R.id.typeText);
        // A missing text view or a null typeface leaves the default font.
        if (text != null && typeface != null) {
            text.setTypeface(typeface);
        }
    }

    /** type 0 loads uri, type 1 shows the resource imageId. */
    public void loadImage(String uri, int type, int imageId) {
        // Only type 0 uses the screen's image options. Every other type, not only 1, goes to
        // TypeItem.setImage unchanged.
        if (type == 0) {
            ImageLoader.getInstance().displayImage(uri, (ImageView) findViewById(R.id.typeImg), imageOptions);
        } else {
            setImage(uri, type, imageId);
        }
    }
}
