package com.weltetia.sdk.platform.floor;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelStoreOwner;

import com.weltetia.sdk.aac.model.BaseViewModel;
import com.weltetia.sdk.aac.navigator.BaseNavigator;
import com.weltetia.sdk.aac.util.LifecycleUtil;
import com.weltetia.sdk.platform.base.BaseEntity;
import com.weltetia.sdk.platform.floor.entity.BaseFloorData;
import com.weltetia.sdk.platform.floor.entity.BaseTemplateEntity;

/**
 * One floor of a floor page: a controller that inflates its layout (mLayoutId, set by the
 * subclass in onCreatedView) into the page's list, binds it in initView and is fed a template
 * through showData. The page forwards its lifecycle. View model and navigator are created on first
 * use: the view model from getViewModelClass() through the page's store with the page's manager
 * key, the navigator by createNavigator().
 */
public abstract class BaseFloor<D extends BaseFloorData, T extends BaseTemplateEntity, VM extends BaseViewModel, N extends BaseNavigator> {

    /**
     * Mirrors of the View constants, for floors.
     */
    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;

    /** Key listener type usable unqualified inside floors. */
    public interface OnKeyListener extends View.OnKeyListener {
    }

    /** Click listener type usable unqualified inside floors. */
    public interface OnClickListener extends View.OnClickListener {
    }

    protected Context mContext;
    protected int mLayoutId;
    protected boolean mIsDestroy;
    protected D mFloorData;

    private final String mManagerKey;
    private final View mView;
    private VM mViewModel;
    private N mNavigator;

    /**
     * The order is required. onCreatedView must set mLayoutId before inflation, and initView runs
     * after it so the view can be searched. These run inside this constructor, before the
     * subclass's own field initializers.
     */
    public BaseFloor(Context context, D floorData, String managerKey, ViewGroup parent) {
        mContext = context;
        mFloorData = floorData;
        mManagerKey = managerKey;
        onCreatedView();
        // Takes layout params from the parent but is not added to it. The page places the view.
        mView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        initView();
        setBackGroundColor();
    }

    public abstract void showData(T data);

    protected abstract void onCreatedView();

    protected abstract void initView();

    protected abstract void onDestroyView();

    protected abstract N createNavigator();

    /** The view model class of this floor, or null for none. */
    public abstract Class getViewModelClass();

    protected abstract boolean isSameEntity(BaseEntity entity);

    protected abstract void setBackGroundColor();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onAttachToWindow() {
    }

    public void onDetachFromWindow() {
    }

    /**
     * mIsDestroy is set before onDestroyView, so work started from there already sees the floor as
     * destroyed. The view model is destroyed only if it was ever created.
     */
    public void onDestroy() {
        mIsDestroy = true;
        onDestroyView();
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }

    /**
     * Null when there is no class or the context is not a ViewModelStoreOwner. While null, every
     * call tries again.
     */
    @SuppressWarnings("unchecked")
    public VM getViewModel() {
        if (mViewModel == null) {
            Class clazz = getViewModelClass();
            if (clazz != null && mContext instanceof ViewModelStoreOwner) {
                mViewModel = (VM) LifecycleUtil.getInstance().createViewModel((ViewModelStoreOwner) mContext, mManagerKey, clazz);
            }
        }
        return mViewModel;
    }

    /**
     * Created once, unless createNavigator returns null.
     */
    public N getNavigator() {
        if (mNavigator == null) {
            mNavigator = createNavigator();
        }
        return mNavigator;
    }

    public String getManagerKey() {
        return mManagerKey;
    }

    public View getView() {
        return mView;
    }

    /**
     * The cast to V is unchecked. A wrong type fails at the caller's assignment.
     */
    public <V extends View> V findViewById(int id) {
        return mView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    /** Hides the floor's content; the row keeps its place. */
    public void hideFloor() {
        mView.setVisibility(GONE);
    }

    /** Hides the whole row, so it takes no space in the page's list. */
    public void hideViewHolder() {
        mView.setVisibility(GONE);
        // Without layout params, only the visibility changes.
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        if (lp != null) {
            lp.height = 0;
            mView.setLayoutParams(lp);
        }
    }
}
