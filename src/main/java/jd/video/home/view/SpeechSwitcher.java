/*
 * Cycles sample phrases in a TextSwitcher. setData copies the list and shows its first phrase at
 * once. start schedules a task that, every SWITCH_INTERVAL milliseconds, moves to the next phrase
 * with wrap-around and reschedules itself. destory clears the running flag and removes the pending
 * task. The flag, together with removeCallbacks, keeps one switch chain alive at a time, and the
 * task stops rescheduling once stopped or when the list is empty.
 */
package jd.video.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the sample voice phrases one after the other, switching every few seconds.
 */
public class SpeechSwitcher extends TextSwitcher {
    static final long SWITCH_INTERVAL = 3000;

    private final List<String> mData = new ArrayList<>();
    private int mIndex = 0;
    private boolean mRunning = false;

    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mData.isEmpty()) {
                return;
            }
            // With three phrases the index runs 1, 2, 0, 1, and so on, so the first switch after
            // setData shows the second phrase.
            mIndex = (mIndex + 1) % mData.size();
            setText(mData.get(mIndex));
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public SpeechSwitcher(Context context) {
        this(context, null);
    }

    public SpeechSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine(true);
                return textView;
            }
        });
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mIndex = 0;
        // setCurrentText shows the phrase without the in/out animation; an empty or null list
        // shows "".
        setCurrentText(mData.isEmpty() ? "" : mData.get(0));
    }

    public void start() {
        // Removing the pending task first keeps repeated start calls from stacking chains that
        // would switch faster than the interval.
        removeCallbacks(mSwitchTask);
        mRunning = true;
        postDelayed(mSwitchTask, SWITCH_INTERVAL);
    }

    public void destory() {
        mRunning = false;
        removeCallbacks(mSwitchTask);
    }
}
