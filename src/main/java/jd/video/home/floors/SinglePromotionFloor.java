/*
 * Shows one promotion as a title, up to eleven product cards and a show-more button, parsed from
 * the floor's JSON payload. showData keeps the parsed bean in a field, and updateView binds the
 * cards, hides the floor when the list is empty, and resizes the floor and moves the show-more
 * button according to how many cards are shown. A card click opens that product's detail page; the
 * show-more click reads the stored bean's action and data when clicked and opens them through the
 * navigator.
 */
package jd.video.home.floors;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weltetia.sdk.platform.floor.entity.BaseFloorData;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.aac.TvNavigator;
import jd.video.home.FloorTemplate;
import jd.video.home.model.SinglePromotionFloorBean;
import jd.video.home.view.PromotionProductView;
import jd.video.home.viewmodel.SinglePromotionFloorViewModel;
import jd.video.jump.JumpInfo;
import jd.video.jump.OutJumpUtil;
import jd.video.promotion.model.PromotionItemBean;
import jd.video.util.Constants;
import jd.video.view.FocusProcessLayout;

/**
 * 单条品牌活动楼层
 */
public class SinglePromotionFloor extends BaseAacFloor<SinglePromotionFloorViewModel, TvNavigator> {

    private TextView titleView;
    private FocusProcessLayout showMoreView;
    private List<PromotionProductView> promotionProductViews;
    private SinglePromotionFloorBean singlePromotionFloorBean;

    public SinglePromotionFloor(@NonNull Context context, BaseFloorData baseFloorData, String content, ViewGroup viewGroup) {
        super(context, baseFloorData, content, viewGroup);
    }

    @Override
    public void showData(@NonNull FloorTemplate floorTemplate) {
        String data = floorTemplate.mData.toString();
        // An empty payload hides the floor before any parsing.
        if (TextUtils.isEmpty(data)) {
            hideViewHolder();
            return;
        }
        Gson gson = new Gson();
        // Stored so the show-more click handler, set up once in initView, reads the latest bean.
        singlePromotionFloorBean = gson.fromJson(data, SinglePromotionFloorBean.class);
        updateView();
    }

    @Override
    protected void onDestroyView() {

    }

    @Override
    protected void onCreatedView() {
        mLayoutId = R.layout.single_promotion_floor_view;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title_tv);
        showMoreView = (FocusProcessLayout) findViewById(R.id.show_more_view);
        // Eleven views in layout order; updateView indexes them 0 to 10.
        promotionProductViews = new ArrayList<>();
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_1));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_2));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_3));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_4));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_5));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_6));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_7));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_8));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_9));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_10));
        promotionProductViews.add((PromotionProductView) findViewById(R.id.product_view_11));
        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpInfo jumpInfo = new JumpInfo();
                jumpInfo.setAction(singlePromotionFloorBean.getAction());
                jumpInfo.setData(singlePromotionFloorBean.getData());
                getNavigator().openLinkActivity(getContext(), jumpInfo);
            }
        });
    }

    private void updateView() {
        // The title is set before the list check, so a floor hidden for an empty list still has
        // its title updated.
        titleView.setText(singlePromotionFloorBean.getTitle());
        List<PromotionItemBean> list = singlePromotionFloorBean.getList();
        if (list == null || list.isEmpty()) {
            hideViewHolder();
            return;
        }
        // Caps at eleven cards; the loop then walks all eleven views, filling the first showCout
        // and hiding the rest so none keeps content from an earlier bind.
        int showCout = list.size() < 11 ? list.size() : 11;
        for (int i = 0; i < 11; ++i) {
            if (i < showCout) {
                promotionProductViews.get(i).setProductContent(list.get(i));
                promotionProductViews.get(i).setVisibility(View.VISIBLE);
                // The id becomes the card index; the click handler uses it to pick the product
                // from the list captured at bind time and opens its detail page by sku id.
                promotionProductViews.get(i).setId(i);
                promotionProductViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OutJumpUtil.linkJumpProductDetail(getContext(), list.get(v.getId()).getSkuid() + "");
                    }
                });
            } else {
                promotionProductViews.get(i).setVisibility(View.GONE);
            }
        }
        int margin_left = 0;
        int margin_top = 0;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) showMoreView.getLayoutParams();
        ViewGroup.LayoutParams viewLayoutParams = getView().getLayoutParams();
        // up to five products fit in one row; otherwise the floor grows to two rows
        if (showCout < 6) {
            // One row: the button sits after the last card, so three cards give a left margin of
            // COORDINATION_80 + 3 * COORDINATION_300.
            margin_top = Constants.COORDINATION_50;
            margin_left = Constants.COORDINATION_80 + showCout * Constants.COORDINATION_300;
            viewLayoutParams.height = Constants.COORDINATION_630;
        } else {
            // Two rows: the button drops to the lower offset and its left margin counts only the
            // cards beyond six, so eight cards give COORDINATION_80 + 2 * COORDINATION_300.
            margin_top = Constants.COORDINATION_540;
            margin_left = Constants.COORDINATION_80 + (showCout - 6) * Constants.COORDINATION_300;
            viewLayoutParams.height = Constants.COORDINATION_1120;
        }

        // Without both an action and data the button is hidden; otherwise it moves to the margins
        // computed above.
        if (TextUtils.isEmpty(singlePromotionFloorBean.getAction()) || TextUtils.isEmpty(singlePromotionFloorBean.getData())) {
            showMoreView.setVisibility(View.GONE);
        } else {
            lp.setMargins(margin_left, margin_top, 0, 0);
            showMoreView.setLayoutParams(lp);
        }

        // The floor's new height takes effect only once the updated layout params are set back on
        // the view.
        getView().setLayoutParams(viewLayoutParams);

    }


    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    public Class getViewModelClass() {
        return SinglePromotionFloorViewModel.class;
    }
}
