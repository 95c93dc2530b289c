/*
 * Common base for the home floors, fixing BaseFloor's data and template types to BaseFloorData and
 * FloorTemplate while leaving the view model and navigator types to subclasses. It adds scroll and
 * key hooks that do nothing by default, reports no entity as the same as this floor's, and sets no
 * background color.
 */
package jd.video.home.floors;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.sdk.aac.model.BaseViewModel;
import com.weltetia.sdk.aac.navigator.BaseNavigator;
import com.weltetia.sdk.platform.base.BaseEntity;
import com.weltetia.sdk.platform.floor.BaseFloor;
import com.weltetia.sdk.platform.floor.entity.BaseFloorData;

import jd.video.home.FloorTemplate;

public abstract class BaseAacFloor<VM extends BaseViewModel, N extends BaseNavigator> extends BaseFloor<BaseFloorData, FloorTemplate, VM, N> {

    public static final String TAG = "DemoFloor";

    public BaseAacFloor(@NonNull Context context, BaseFloorData baseFloorData, String content, ViewGroup viewGroup) {
        super(context, baseFloorData, content, viewGroup);
    }

    @Override
    public void onAttachToWindow() {
        super.onAttachToWindow();
    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    protected boolean isSameEntity(@NonNull BaseEntity baseEntity) {
        return false;
    }

    @Override
    protected void setBackGroundColor() {

    }

    /**
     * Returning false leaves the key event unhandled; a subclass overrides this to consume keys.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

}
