/*
 * Builds the home screen's top bar: six focusable buttons that each log a click event and open a
 * screen, plus a cart-count badge. When the voice UI property is on, it also shows a rotating list
 * of sample voice phrases and a looping side animation. initView binds the views and subscribes
 * the badge to the view model's cart count. onResume asks the view model for a fresh count for
 * logged-in users, and the observer then shows it, while onPause and onDestroyView hide the badge
 * again. showData only feeds the phrase switcher, and onDestroy releases it.
 */
package jd.video.home.floors;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;
import com.weltetia.sdk.platform.floor.entity.BaseFloorData;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.aac.TvNavigator;
import jd.video.category.Category;
import jd.video.coupon.CouponCenterActivity;
import jd.video.home.FloorTemplate;
import jd.video.home.view.SpeechSwitcher;
import jd.video.home.view.TopFloorView;
import jd.video.home.viewmodel.TopFloorViewModel;
import jd.video.search.searchbar.SearchBar;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.usercenter.UserCenterActivity;

public class TopFloor extends BaseAacFloor<TopFloorViewModel, TvNavigator> implements View.OnClickListener {

    private TopFloorView smartView;
    private TopFloorView search;
    private TopFloorView category;
    private TopFloorView cart;
    private TopFloorView couponCenter;
    private TopFloorView personCenter;
    private TvNavigator tvNavigator;
    private TextView cartNum;
    private SpeechSwitcher mSwitcher;
    private RelativeLayout voiceContent;
    private ImageView voiceAnimView;
    /**
     * Sample phrases, copied in array order into the list the speech switcher receives.
     */
    private String[] speechExams = {"我要买叮咚音箱", "看看我的购物车",
            "今天有什么优惠", "我的订单到哪了", "今天有什么秒杀", "我关注过什么"};

    public TopFloor(Context context, BaseFloorData t, String managerKey, ViewGroup viewGroup) {
        super(context, t, managerKey, viewGroup);
    }

    @Override
    public void showData(FloorTemplate floorTemplate) {
        // The switcher is filled and started under the same property check that makes the voice
        // layout visible in initView, so it runs only when that layout is shown.
        if (PropertiesUtil.isShowVoiceUi()) {
            mSwitcher.setData(getTestSpeechData());
            mSwitcher.start();
        }
    }

    /**
     * Returns a new list on each call, holding the phrases in array order, so the switcher never
     * holds the array itself.
     */
    public List<String> getTestSpeechData() {
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < speechExams.length; i++) {
            data.add(speechExams[i]);
        }
        return data;
    }

    @Override
    protected void onDestroyView() {
        // Hides the badge; it becomes visible again only when the cart-count observer next
        // receives a value.
        cartNum.setVisibility(View.GONE);
    }

    @Override
    protected void onCreatedView() {
        mLayoutId = R.layout.home_top_floor;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The badge is hidden on pause; onResume requests a new count, so the badge reappears only
        // after the view model delivers it.
        cartNum.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users get no request, so their badge stays hidden after a pause.
        if (UserUtil.hasLogin()) {
            getViewModel().requestCartNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has bound the switcher.
        if (mSwitcher != null) {
            mSwitcher.destory();
        }
    }

    @Override
    protected void initView() {
        tvNavigator = getNavigator();
        smartView = findViewById(R.id.smart);
        smartView.setOnClickListener(this);
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        category = findViewById(R.id.category);
        category.setOnClickListener(this);
        cart = findViewById(R.id.cart);
        cart.setBringToFront(false);
        cart.setOnClickListener(this);
        // On focus the badge is marked selected and recolored; on blur it goes back to white. Both
        // branches bring it to the front so it stays drawn above the cart button.
        cart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                cartNum.setSelected(hasFocus);
                if (hasFocus) {
                    cartNum.setTextColor(Color.parseColor("#714DFF"));
                    cartNum.bringToFront();
                } else {
                    cartNum.setTextColor(Color.parseColor("#FFFFFF"));
                    cartNum.bringToFront();
                }
            }
        });
        couponCenter = findViewById(R.id.coupon_center);
        couponCenter.setOnClickListener(this);
        personCenter = findViewById(R.id.person_center);
        personCenter.setOnClickListener(this);
        cartNum = findViewById(R.id.cart_num_tv);
        mSwitcher = (SpeechSwitcher) findViewById(R.id.speech_switcher);
        // The badge is bound to the view model's cart count only when the context is a
        // LifecycleOwner; with any other context no count is ever shown.
        if (getContext() instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) getContext();
            getViewModel().getCartNum().observe(owner, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    cartNum.setText(s);
                    // Any delivered value, including an empty string, makes the badge visible.
                    cartNum.setVisibility(VISIBLE);
                    cartNum.bringToFront();
                }
            });
        }
        voiceContent = (RelativeLayout) findViewById(R.id.top_voice_layout);
        voiceAnimView = (ImageView) findViewById(R.id.img_voice_view);

        //显示top floor两侧的语音动画
        if (PropertiesUtil.isShowVoiceUi()) {
            voiceContent.setVisibility(VISIBLE);
            // The animation starts only if the image's drawable is an AnimationDrawable; any other
            // drawable stays static.
            if (voiceAnimView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) voiceAnimView.getDrawable();
                anim.start();
            }
        } else {
            voiceContent.setVisibility(GONE);
        }
    }

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    public Class getViewModelClass() {
        return TopFloorViewModel.class;
    }

    @Override
    public void onClick(View v) {
        // Each branch sends a click event whose id differs only in the suffix after the bar: 1 for
        // the smart button, 2 to 6 for search through person center. Every branch except the smart
        // button opens its screen through the floor's navigator. Search logs after opening; the
        // others log before.
        if (v.getId() == R.id.search) {
            tvNavigator.openActivity(SearchBar.class);
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|2",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
        } else if (v.getId() == R.id.category) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|3",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
            tvNavigator.openActivity(Category.class);
        } else if (v.getId() == R.id.cart) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|4",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
            tvNavigator.openActivity(ShoppingActivity.class);
        } else if (v.getId() == R.id.coupon_center) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|5",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
            tvNavigator.openActivity(CouponCenterActivity.class);
        } else if (v.getId() == R.id.person_center) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|6",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
            tvNavigator.openActivity(UserCenterActivity.class);
        } else if (v.getId() == R.id.smart) {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|1",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
            // The smart button starts an implicit intent by action only, through the floor's
            // context. The catch keeps a device without a matching activity from crashing.
            Intent intent = new Intent();
            intent.setAction("com.jd.smart.devicecard");
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No activity on this device declares the action; the click is ignored.
            }
        }
    }
}
