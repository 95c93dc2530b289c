/*
 * Builds the home screen as a vertical RecyclerView of floors. Each new template list from
 * HomeViewModel's LiveData goes to FloorAdapter.setTemplates, which destroys the old floors and
 * builds one floor per flagged FloorTemplate. Each floor shows its data at creation, and the
 * holders only wrap the floors' own views. The activity forwards lifecycle calls, scroll events
 * and key events to all current floors in list order. onCreate must set up the list and observer
 * before requestHomeData, so the reply has somewhere to go.
 */
package jd.video.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.sdk.platform.floor.entity.BaseTemplateEntity;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.home.floors.BaseAacFloor;
import jd.video.home.floors.MiaoShaFloor;
import jd.video.home.floors.PromotionsFloor;
import jd.video.home.floors.SinglePromotionFloor;
import jd.video.home.floors.TopFloor;
import jd.video.home.floors.VideoFloor;
import jd.video.home.viewmodel.HomeViewModel;
import jd.video.log.VLog;
import jd.video.util.PrivacyUtils;

/**
 * Home screen: a vertical list of floors built from "t/homelist" by HomeViewModel (the top floor
 * always first). Each floor is made once for its template and gets the screen's lifecycle.
 */
public class HomeActivity extends TvLifecycleBaseActivity<HomeViewModel, TvNavigator> {

    private static final String TAG = "HomeActivity";

    private RecyclerView mFloorList;
    /**
     * Built with the activity and empty at first, so onResume and key handling find no floors
     * until data arrives.
     */
    private final FloorAdapter mAdapter = new FloorAdapter();

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_home;
    }

    @Override
    public HomeViewModel createViewModel() {
        return getViewModel(HomeViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFloorList = findViewById(R.id.home_floor_list);
        mFloorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFloorList.setAdapter(mAdapter);
        mFloorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loops over the copy from floors(), so a callback that rebuilds the floor list
                // cannot break the iteration.
                for (BaseAacFloor floor : mAdapter.floors()) {
                    floor.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                for (BaseAacFloor floor : mAdapter.floors()) {
                    floor.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        // The observer is bound to this activity's lifecycle; each delivered list replaces every
        // floor at once.
        getViewModel().getHomeLiveData().observe(this, new Observer<ArrayList<BaseTemplateEntity>>() {
            @Override
            public void onChanged(ArrayList<BaseTemplateEntity> templates) {
                mAdapter.setTemplates(templates);
            }
        });
        getViewModel().requestHomeData();
        PrivacyUtils.showPrivacyDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseAacFloor floor : mAdapter.floors()) {
            floor.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseAacFloor floor : mAdapter.floors()) {
            floor.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The floors are told first, before the activity runs its own destroy step.
        for (BaseAacFloor floor : mAdapter.floors()) {
            floor.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Floors get the key in list order; the first one that returns true consumes it, and
        // neither later floors nor the default handling see it.
        for (BaseAacFloor floor : mAdapter.floors()) {
            if (floor.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Makes the floor for a template type; null for a type this app does not know.
     */
    private BaseAacFloor createFloor(FloorTemplate template, ViewGroup parent) {
        // Calling equals on the constant means a null type falls through to the log instead of
        // throwing.
        String type = template.getType();
        if (FloorTemplate.TYPE_TOP.equals(type)) {
            return new TopFloor(this, null, getManagerKey(), parent);
        } else if (FloorTemplate.TYPE_VIDEO.equals(type)) {
            return new VideoFloor(this, null, getManagerKey(), parent);
        } else if (FloorTemplate.TYPE_MIAOSHA.equals(type)) {
            return new MiaoShaFloor(this, null, getManagerKey(), parent);
        } else if (FloorTemplate.TYPE_PROMOTIONS.equals(type)) {
            return new PromotionsFloor(this, null, getManagerKey(), parent);
        } else if (FloorTemplate.TYPE_SINGLE_PROMOTION.equals(type)) {
            return new SinglePromotionFloor(this, null, getManagerKey(), parent);
        }
        // setTemplates skips a null floor, so one unknown type drops only that floor.
        VLog.e(TAG, "unknown floor type: " + type);
        return null;
    }

    private static class FloorHolder extends RecyclerView.ViewHolder {
        FloorHolder(BaseAacFloor floor) {
            super(floor.getView());
        }
    }

    /**
     * One view type per position: each template keeps its own floor, which shows its data once.
     */
    private class FloorAdapter extends RecyclerView.Adapter<FloorHolder> {
        /**
         * The floors in display order, so a floor's index always equals its adapter position.
         */
        private final List<BaseAacFloor> mFloors = new ArrayList<>();
        /** view types of an earlier floor list are never reused for the new floors */
        private int mViewTypeBase = 0;

        void setTemplates(List<BaseTemplateEntity> templates) {
            for (BaseAacFloor floor : mFloors) {
                floor.onDestroy();
            }
            // Shifts the view-type range past the old floors. For example, 5 old floors used types
            // 0 to 4, and the next list starts at 5. This keeps RecyclerView from reusing a holder
            // whose view belongs to a destroyed floor.
            mViewTypeBase += mFloors.size();
            mFloors.clear();
            if (templates != null) {
                for (BaseTemplateEntity entity : templates) {
                    // Only FloorTemplates flagged with addToFloor become floors; any other entity
                    // is dropped.
                    if (entity instanceof FloorTemplate && ((FloorTemplate) entity).isAddToFloor()) {
                        FloorTemplate template = (FloorTemplate) entity;
                        BaseAacFloor floor = createFloor(template, mFloorList);
                        if (floor != null) {
                            // Data is shown once, here, because onBindViewHolder does nothing.
                            floor.showData(template);
                            mFloors.add(floor);
                        }
                    }
                }
            }
            // Lets RecyclerView keep every floor's view in its cache when it scrolls away, instead
            // of moving it to the shared pool.
            mFloorList.setItemViewCacheSize(mFloors.size());
            // Every position and view type changes, so a full refresh is needed.
            notifyDataSetChanged();
        }

        List<BaseAacFloor> floors() {
            return new ArrayList<>(mFloors);
        }

        @Override
        public int getItemViewType(int position) {
            // Gives each position its own type. For example, with base 5, position 2 gets type 7,
            // so each floor gets its own holder.
            return mViewTypeBase + position;
        }

        @NonNull
        @Override
        public FloorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses getItemViewType: type 7 minus base 5 is index 2. The holder wraps that
            // floor's existing view, which can have only one parent.
            return new FloorHolder(mFloors.get(viewType - mViewTypeBase));
        }

        @Override
        public void onBindViewHolder(@NonNull FloorHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mFloors.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull FloorHolder holder) {
            // getAdapterPosition can be -1 after a data change; the bounds check skips such
            // holders and positions past the new list.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < mFloors.size()) {
                mFloors.get(position).onAttachToWindow();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull FloorHolder holder) {
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < mFloors.size()) {
                mFloors.get(position).onDetachFromWindow();
            }
        }
    }
}
