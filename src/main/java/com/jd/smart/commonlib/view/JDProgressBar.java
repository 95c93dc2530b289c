package com.jd.smart.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading indicator shown while a smart-home request runs.
 */
public class JDProgressBar extends ProgressBar {

    public JDProgressBar(Context context) {
        super(context);
        // Set after super so it applies over the XML attributes: an endless spinner with no
        // progress value.
        setIndeterminate(true);
    }

    public JDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
