package jd.video.basecomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.lib.devkit.widget.JdImageView;

/**
 * The TV screens' image view: the kit's Fresco-backed image view (setImageURI(String) loads a
 * network image), also usable as a plain ImageView by the image loader.
 */
public class TvImageView extends JdImageView {

    /**
     * All three constructors only pass through, so built in code or inflated from XML, the view
     * behaves as JdImageView.
     */
    public TvImageView(Context context) {
        super(context);
    }

    public TvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
