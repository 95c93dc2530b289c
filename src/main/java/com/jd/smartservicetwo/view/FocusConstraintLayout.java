package com.jd.smartservicetwo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Root of a device card item; TvRecyclerView recognises a focusable card by this type.
 */
public class FocusConstraintLayout extends ConstraintLayout {

    public FocusConstraintLayout(Context context) {
        super(context);
    }

    public FocusConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
