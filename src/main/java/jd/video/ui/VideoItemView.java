package jd.video.ui;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jd.tv.shopping.R;

/**
 * The old home screen's video tile: VideoItem (mode 0 big, 1 small) with a typeface, its image
 * loaded with the screen's options.
 */
public class VideoItemView extends VideoItem {
    private final DisplayImageOptions imageOptions;

    public VideoItemView(HomePage page, DisplayImageOptions options, int mode, Typeface typeface) {
        super(page, null, mode);
        imageOptions = options;
        TextView title = (TextView) findViewById(R.id.top_title);
        // A missing title view or a null typeface leaves the default font.
        if (title != null && typeface != null) {
            title.setTypeface(typeface);
        }
    }

    /** type 0 loads uri, 1 shows the resource imageId, 2 treats uri as a ware id. */
    public void loadImage(String uri, int type, int imageId) {
        // Only type 0 uses the screen's image options. Types 1 and 2 go to VideoItem.setBackImage.
        if (type == 0) {
            ImageLoader.getInstance().displayImage(uri, (ImageView) findViewById(R.id.videoImgBg), imageOptions);
        } else {
            setBackImage(uri, type, imageId);
        }
    }

    /** A flash-sale brand tile shows its text in the top layer. */
    public void setBrandMiaoShaImgVisible(String text) {
        ((TextView) findViewById(R.id.top_title)).setText(text);
        // The top layer is shown after its text is set. The tile must contain top_title.
        setGoodsInfoShow(true);
    }
}
