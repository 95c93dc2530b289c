/*
 * Builds a TV search bar from an inflated layout holding a text field, a magnifier icon and a
 * search button. Focus and hover on the field toggle the icon's selected state, and left or right
 * focus requests into the bar go to the field or the button. A button click submits the field's
 * text to a SearchView.OnQueryTextListener, and clicking the field toggles the soft keyboard.
 */
package jd.video.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import jd.tv.shopping.R;
import jd.video.util.AnimationUtils;
import jd.video.util.Utils;

/**
 * 电视端搜索输入框
 */
public class TvSearchView extends LinearLayout implements View.OnFocusChangeListener, View.OnHoverListener, View.OnClickListener, TextWatcher {

    /**
     * Optional; while it is null, button clicks submit nothing.
     */
    private SearchView.OnQueryTextListener mQueryTextListener;
    private final EditText mSearchSrcTextView;
    private final ImageView mSearchIcon;
    private final Button mSearchButton;

    public TvSearchView(Context context) {
        this(context, null);
    }

    public TvSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating must come before the findViewById calls, which resolve the final fields from
        // the layout attached to this view.
        inflate(context, R.layout.layout_search_view, this);
        mSearchSrcTextView = findViewById(R.id.search_src_text);
        mSearchIcon = findViewById(R.id.search_mag_icon);
        mSearchButton = findViewById(R.id.btn_search);
        mSearchSrcTextView.setEnabled(true);
        mSearchSrcTextView.setOnFocusChangeListener(this);
        mSearchSrcTextView.setOnHoverListener(this);
        mSearchSrcTextView.addTextChangedListener(this);
        mSearchSrcTextView.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        AnimationUtils.setCommonFocusAndHoverChange(mSearchButton);
        // The field takes focus at construction, so remote input starts in the text box.
        mSearchSrcTextView.requestFocus();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus moving left into the bar lands on the field, and focus moving right lands on the
        // button; other directions fall back to the default focus search.
        if (direction == View.FOCUS_LEFT) {
            return mSearchSrcTextView.requestFocus();
        } else if (direction == View.FOCUS_RIGHT) {
            return mSearchButton.requestFocus();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Text changes are not acted upon; queries are submitted only by clicking the button.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mSearchIcon.setSelected(hasFocus);
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        // Reads the field's own hover state rather than the event type, and returns false so
        // default hover handling still runs.
        mSearchIcon.setSelected(mSearchSrcTextView.isHovered());
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchButton && mQueryTextListener != null) {
            // A null text is submitted as "", so the listener never receives a null query; the
            // listener's return value is ignored.
            if (mSearchSrcTextView.getText() == null) {
                mQueryTextListener.onQueryTextSubmit("");
            } else {
                mQueryTextListener.onQueryTextSubmit(mSearchSrcTextView.getText().toString());
            }
        } else if (v == mSearchSrcTextView) {
            Utils.toggleSoftInput(getContext());
        }
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.mQueryTextListener = listener;
    }
}
