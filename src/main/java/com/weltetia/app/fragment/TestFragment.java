/*
 * Demo page showing a single TextView whose text is the simple name of the runtime class, so a
 * subclass shows its own name.
 */
package com.weltetia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Demo fragment of the template screens: a plain text page.
 */
public class TestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code from the inflater's context instead of a layout resource, and returned
        // unattached for the fragment to place.
        TextView textView = new TextView(inflater.getContext());
        textView.setText(getClass().getSimpleName());
        return textView;
    }
}
