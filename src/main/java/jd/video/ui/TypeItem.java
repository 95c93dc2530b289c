/*
 * Builds a list item that inflates type_item and shows an icon and a label. The label view is
 * found in the constructor. The image view is looked up only the first time setImage runs, unless
 * a setter supplied it earlier. The image comes either from a URI loaded through TvImageUtil with
 * the options given to the constructor, or from a resource id. The type id and titles are stored
 * values only; this class does not display them.
 */
package jd.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;

public class TypeItem extends RelativeLayout {
    private ImageView typeImage;
    private TextView typeText;
    private int typeId;
    private String titleCh;
    private String titleEng;

    public ImageView getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(ImageView typeImage) {
        this.typeImage = typeImage;
    }

    public TextView getTypeText() {
        return typeText;
    }

    public void setTypeText(TextView typeText) {
        this.typeText = typeText;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitleCh() {
        return titleCh;
    }

    public void setTitleCh(String titleCh) {
        this.titleCh = titleCh;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    private LayoutInflater mInflater;
    private Context mContext;
    private JDDisplayImageOptions options;

    public TypeItem(Context context, JDDisplayImageOptions options) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.type_item, this);
        this.options = options;
        mContext = context;
        // The check is always true here because typeText has not been set yet.
        if (typeText == null) {
            typeText = (TextView) this.findViewById(R.id.typeText);
        }
    }

    public void setImage(String uri, int type, int imageId) {
        // The image view is found on first use. A view passed to setTypeImage takes its place.
        if (typeImage == null)
            typeImage = (ImageView) this.findViewById(R.id.typeImg);
        if (typeImage != null) {
            // Type 0 loads the URI and type 1 uses imageId. Any other type leaves the image
            // unchanged.
            if (type == 0) {
                TvImageUtil.displayImage(uri, typeImage, options);
            } else if (type == 1) {
                typeImage.setImageResource(imageId);
            }
        }
    }

    public void setText(String text) {

        // Does nothing if no text view was found or one was set to null.
        if (typeText != null) {
            typeText.setText(text);
        }
    }
}
