/*
 * Builds in code a vertical tab of two single-line texts whose colours follow the view's selected
 * state. When selected, both texts use the accent colour; when not, the title is white and the
 * subtitle light grey. Every setSelected call repaints the texts, and the constructor paints the
 * starting colours once both text views exist.
 */
package jd.video.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab beside the video banner: title and subtitle; the selected tab is highlighted.
 */
public class VideoAdTabView extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#714DFF");

    private final TextView mTvTitle;
    private final TextView mTvSubTitle;

    public VideoAdTabView(Context context) {
        this(context, null);
    }

    public VideoAdTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setClickable(true);
        mTvTitle = new TextView(context);
        mTvTitle.setSingleLine(true);
        addView(mTvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTvSubTitle = new TextView(context);
        mTvSubTitle.setSingleLine(true);
        addView(mTvSubTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the colours for the current selected state now that both text views exist; nothing
        // else paints them until the next setSelected call.
        updateColors();
    }

    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTvSubTitle(String subTitle) {
        mTvSubTitle.setText(subTitle);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected(), read in updateColors, already returns the new
        // state.
        super.setSelected(selected);
        updateColors();
    }

    private void updateColors() {
        // mTvTitle is null while the LinearLayout constructor itself calls setSelected.
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setTextColor(isSelected() ? COLOR_SELECTED : Color.WHITE);
        mTvSubTitle.setTextColor(isSelected() ? COLOR_SELECTED : Color.LTGRAY);
    }
}
