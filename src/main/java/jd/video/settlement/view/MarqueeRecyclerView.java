/*
 * Shows a list of strings in a vertical RecyclerView that scrolls itself without stopping. An
 * infinitely repeating ValueAnimator calls scrollBy on every frame. The adapter reports
 * Integer.MAX_VALUE rows and wraps positions with modulo, so the text repeats. Text size, color
 * and top padding are read only when a row view is created, so their setters belong before the
 * first layout. Data comes from setDataList or replaceDataList, startSmoothScroll begins the
 * motion, and window detach and attach pause and resume the animator.
 */
package jd.video.settlement.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MarqueeRecyclerView extends RecyclerView{
    /**
     * Pixels moved per animation frame unless setSpeed changes it.
     */
    private static final int DEFAULT_SPEED_LENGTH = 3;

    private int mSpeedLength = DEFAULT_SPEED_LENGTH;

    private ValueAnimator mValueAnimation;
    /**
     * Set on detach when the animator was running, so the next attach knows to start it again.
     */
    private boolean mRestartOnAttach;
    private int mTextSize;
    private int mTextTopPadding;

    private Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Raw list read by the adapter; setDataList replaces the reference, while replaceDataList
     * refills the list already held.
     */
    private List mDataList = new ArrayList();
    private int mTextColor;


    public MarqueeRecyclerView(Context context) {
        this(context, null);
    }

    public MarqueeRecyclerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MarqueeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
        mAdapter = new Adapter();
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(mLayoutManager);
        setAdapter(mAdapter);
    }

    private void initAnimation(){
        // The animated value 0..600 is never read, so the animator only acts as a per-frame tick
        // and the 3000 ms duration does not set the speed. Speed is mSpeedLength times the frame
        // rate: at the default 3 px and 60 frames per second that is about 180 px per second.
        mValueAnimation = ValueAnimator.ofInt(0,600);
        mValueAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimation.setDuration(3000);
        mValueAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scrollBy(0 , mSpeedLength);
            }
        });
    }

    /**
     * 设置每次滚动间隔的长度
     * @param speed
     */
    public void setSpeed(int speed){
        this.mSpeedLength = speed;
    }

    public void setTextSize(int textSize){
        this.mTextSize = textSize;
    }

    public void setTextTopPadding(int topPadding){
        this.mTextTopPadding = topPadding;
    }

    public void setTextColor(int color){
        this.mTextColor = color;
    }
    /**
     * Stores the reference without notifying the adapter; rows already bound keep their text until
     * they are rebound.
     */
    public void setDataList(List<?> dataList){
        this.mDataList = dataList;
    }

    /**
     * Copies into the list already held and then calls notifyDataSetChanged; nothing happens if
     * the held list is null.
     */
    public void replaceDataList(List<?> dataList){
        if (mDataList != null){
            mDataList.clear();
            mDataList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void startSmoothScroll() {
        // With four items or fewer the layout manager is swapped for one that refuses vertical
        // scrolling, so the animator's scrollBy calls have no effect and the rows stay still.
        if (mDataList.size() <= 4){
            mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            setLayoutManager(mLayoutManager);
        }
        // A running animator is cancelled before start so it begins again from its first frame.
        if (mValueAnimation.isRunning()){
            mValueAnimation.cancel();
        }
        mValueAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach){
            mRestartOnAttach = false;
            mValueAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recording the running state before cancelling lets onAttachedToWindow resume only a
        // marquee that was actually moving.
        mRestartOnAttach = mValueAnimation.isRunning();
        mValueAnimation.cancel();
        super.onDetachedFromWindow();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // Text size is applied in raw pixels, not scaled units.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX , mTextSize);
            tv.setTextColor(mTextColor);
            tv.setGravity(Gravity.LEFT);
            tv.setPadding(0 , mTextTopPadding, 0,0);
            tv.setIncludeFontPadding(false);
            return new ViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Empty data leaves every row without text.
            if (mDataList.size() == 0){
                return;
            }
            // For four items or fewer, positions past the end get no text, so only the first rows
            // show content.
            if (mDataList.size() <= 4){
                if (position < mDataList.size()){
                    holder.tv.setText(mDataList.get(position).toString());
                }
            }else{
                // Modulo maps the huge position range onto the data; for example, with 5 items
                // position 7 shows item 2.
                holder.tv.setText(mDataList.get(position % mDataList.size()).toString());
            }

        }

        @Override
        public int getItemCount() {
            // Reporting Integer.MAX_VALUE rows lets the list keep scrolling without reaching an
            // end.
            return Integer.MAX_VALUE;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv = (TextView) itemView;
            }
        }
    }
}
