/*
 * Shows up to three promotion cards under a title, parsed from the floor's JSON payload. showData
 * hides the floor when the payload parses to nothing or holds no promotions; otherwise it stores
 * the list and binds the cards through updateView. The card views and title come from initView,
 * which has to run before showData.
 */
package jd.video.home.floors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.weltetia.sdk.platform.floor.entity.BaseFloorData;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.aac.TvNavigator;
import jd.video.home.FloorTemplate;
import jd.video.home.model.PromotionBean;
import jd.video.home.model.PromotionsBean;
import jd.video.home.view.PromotionView;
import jd.video.home.viewmodel.PromotionsFloorViewModel;
import jd.video.jump.OutJumpUtil;

/**
 * 三联品牌活动楼层
 */
public class PromotionsFloor extends BaseAacFloor<PromotionsFloorViewModel, TvNavigator> {

    private List<PromotionView> promotionViewList;
    private TextView titleView;
    private List<PromotionBean> promotions;

    public PromotionsFloor(@NonNull Context context, BaseFloorData baseFloorData, String content, ViewGroup viewGroup) {
        super(context, baseFloorData, content, viewGroup);
    }

    @Override
    public void showData(@NonNull FloorTemplate floorTemplate) {
        String data = floorTemplate.mData.toString();
        Gson gson = new Gson();
        PromotionsBean promotionsBean = gson.fromJson(data, PromotionsBean.class);
        if (promotionsBean == null) {
            hideViewHolder();
            return;
        }
        // Kept in a field because the click handlers read it when clicked, not when bound.
        promotions = promotionsBean.getList();
        if (promotions == null || promotions.isEmpty()) {
            hideViewHolder();
            return;
        }
        titleView.setText(promotionsBean.getTitle());
        updateView();
    }

    private void updateView() {
        // Caps the cards at three, the number of views bound in initView; a list of five shows its
        // first three.
        int showCount = promotions.size() < 3 ? promotions.size() : 3;
        // Views past showCount are hidden so they show no content from an earlier call.
        for (int i = showCount; i < promotionViewList.size(); ++i) {
            promotionViewList.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < showCount; ++i) {
            promotionViewList.get(i).updateView(promotions.get(i));
            promotionViewList.get(i).setVisibility(View.VISIBLE);
            // Each card's id is replaced by its index, which the click handler uses to find its
            // promotion and event id.
            promotionViewList.get(i).setId(i);
            promotionViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The promotion is looked up in the current list at click time, so after
                    // another showData a click follows the newer list.
                    OutJumpUtil.linkJumpPromotion(getContext(), promotions.get(v.getId()).getActivityId() + "");
                    // The event suffix is the index plus 21: 21, 22 or 23 for the three cards.
                    int x = v.getId() + 21;
                    JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|" + x, JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());

                }
            });
        }
    }

    @Override
    protected void onDestroyView() {

    }

    @Override
    protected void onCreatedView() {
        mLayoutId = R.layout.promotions_floor_view;
    }

    @Override
    protected void initView() {
        promotionViewList = new ArrayList<>();
        promotionViewList.add((PromotionView) findViewById(R.id.promotion_view_1));
        promotionViewList.add((PromotionView) findViewById(R.id.promotion_view_2));
        promotionViewList.add((PromotionView) findViewById(R.id.promotion_view_3));
        titleView = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    public Class getViewModelClass() {
        return PromotionsFloorViewModel.class;
    }
}
