/*
 * Generic RecyclerView adapter base: a subclass supplies the row layout id and a holder class, the
 * adapter reflects on that class's public (View) constructor for each new row, and update swaps
 * the whole list and redraws every row.
 */
package jd.video.settlement.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the settlement columns: inflates the subclass's item layout, makes the holder
 * class through its (View) constructor and binds each item with setData. An empty list still
 * shows one row, which a subclass may turn into a "none" message.
 */
public abstract class BaseAdapter<D, VH extends BaseAdapter.BaseViewHolder<D>> extends RecyclerView.Adapter<VH> {

    /**
     * The constructor and update keep this non-null, turning null into a fresh empty list; the
     * binding and count methods still test for null.
     */
    protected List<D> mData;
    /**
     * Needs a public constructor taking just a View, since getConstructor sees only public ones; a
     * non-static inner class's constructor also takes the outer instance, so it would not be
     * found.
     */
    private final Class<VH> mHolderClass;

    public BaseAdapter(List<D> data, Class<VH> holderClass) {
        mData = data == null ? new ArrayList<D>() : data;
        mHolderClass = holderClass;
    }

    protected abstract int createItemContentLayout();

    public void update(List<D> data) {
        mData = data == null ? new ArrayList<D>() : data;
        // Rebinds every row; an empty or null list leaves a count of 1.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent's layout params apply, but the RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(createItemContentLayout(), parent, false);
        try {
            Constructor<VH> constructor = mHolderClass.getConstructor(View.class);
            return constructor.newInstance(itemView);
        } catch (Exception e) {
            // Any reflection failure (no such constructor, abstract class, constructor throwing)
            // becomes an unchecked error here.
            throw new IllegalStateException("cannot create " + mHolderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // For the placeholder row of an empty list, position 0 is not below size 0, so setData is
        // skipped and the row keeps its inflated layout.
        if (mData != null && position < mData.size()) {
            holder.setData(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 0 items gives 1 row, 3 items gives 3.
        return mData == null || mData.isEmpty() ? 1 : mData.size();
    }

    public abstract static class BaseViewHolder<D> extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void setData(D data);
    }

    /**
     * Adds the given space (px) around each item.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int mLeft;
        private final int mTop;
        private final int mRight;
        private final int mBottom;

        public SpaceItemDecoration(int left, int top, int right, int bottom) {
            mLeft = left;
            mTop = top;
            mRight = right;
            mBottom = bottom;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every item gets the same offsets, so neighbours are separated by their sum: top 10
            // and bottom 10 leave 20 px between rows.
            outRect.set(mLeft, mTop, mRight, mBottom);
        }
    }
}
