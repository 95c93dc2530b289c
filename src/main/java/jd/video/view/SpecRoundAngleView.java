/*
 * Rounded, optionally scaling button around an inflated text item. Focus on the inner text view is
 * replayed on the container, whose focus handling sets its selected state, while a marker view is
 * shown or hidden by setSelected. Listeners, id, tag and focus requests are forwarded to the inner
 * text view, which is the part that takes key and click input.
 */
package jd.video.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jd.tv.shopping.R;

public class SpecRoundAngleView extends RoundAngleView {
    private TextView mContent;

    private View mSelectView;

    public SpecRoundAngleView(Context context) {
        this(context, null);
    }

    public SpecRoundAngleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecRoundAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.button_more_item, this);
        mContent = (TextView) findViewById(R.id.item_content);
        mSelectView = findViewById(R.id.item_selected);
        // The text view is the child that takes focus, so its focus change is replayed on the
        // container to drive RoundAngleView scaling; the direction and rect passed are fixed
        // values.
        mContent.setOnFocusChangeListener((v, hasFocus) -> SpecRoundAngleView.this.onFocusChanged(hasFocus, View.FOCUS_DOWN, null));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // 获得焦点的时候，显示框
        super.setSelected(gainFocus);
    }

    /**
     * This never calls super, so an outside setSelected only toggles the marker, while focus
     * changes go through super.setSelected and leave the marker unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        // 选择的时候，显示选中标识
        mSelectView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }


    public void setText(CharSequence text) {
        mContent.setText(text);
    }

    public String getText(){
        return mContent.getText() != null ? mContent.getText().toString() : "";
    }

    public void setOnKeyListener(OnKeyListener l) {
        mContent.setOnKeyListener(l);
    }

    public void setOnClickListener(OnClickListener l) {
        mContent.setOnClickListener(l);
    }

    @Override
    public void setOnHoverListener(OnHoverListener l) {
        mContent.setOnHoverListener(l);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // The inner view that receives clicks carries the same id, so handlers that check the
        // clicked view's id see the container's id.
        mContent.setId(id);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        mContent.setTag(tag);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Direction and rect are ignored; focus always goes to the inner text view.
        return mContent.requestFocus();
    }
}
