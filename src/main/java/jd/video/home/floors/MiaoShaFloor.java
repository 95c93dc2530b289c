/*
 * Shows a flash-sale floor: a title, up to five product cards and a countdown line. Data reaches
 * the views only through a BaseLiveData: showData parses the floor's JSON string and posts it, and
 * requestHomeData posts a refreshed bean fetched from the network. initView registers the observer
 * that calls updateView, which fills the cards and restarts the countdown. When a countdown ends
 * it requests fresh data, so each round of post, update and countdown leads to the next until the
 * floor is destroyed.
 */
package jd.video.home.floors;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.weltetia.sdk.aac.data.BaseLiveData;
import com.weltetia.sdk.aac.model.BaseViewModel;
import com.weltetia.sdk.aac.navigator.BaseNavigator;
import com.weltetia.sdk.aac.util.LifecycleUtil;
import com.weltetia.sdk.platform.floor.entity.BaseFloorData;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.aac.LoadCallback;
import jd.video.aac.TvRepository;
import jd.video.home.FloorTemplate;
import jd.video.home.HomeActivity;
import jd.video.home.model.MiaoShaBean;
import jd.video.home.model.MiaoShaExtras;
import jd.video.home.model.MiaoShaItemBean;
import jd.video.home.view.MiaoShaProductItem;
import jd.video.jump.JumpInfo;
import jd.video.jump.OutJumpUtil;
import jd.video.miaosha.countdown.JDMiaoShaUtil;
import jd.video.miaosha.countdown.MyCountdownTimer;
import jd.video.net.HttpUtils;
import jd.video.view.FocusProcessLayout;

public class MiaoShaFloor extends BaseAacFloor<BaseViewModel, BaseNavigator> {
    /**
     * Matches the five product views bound in initView; later items in the data are ignored.
     */
    private static final int MAX_PRODUCT_COUNT = 5;
    private TvRepository tvRepository;
    private FocusProcessLayout moreLayout;
    private MiaoShaProductItem[] productItems;
    private TextView tvMiaoshaTitle;
    private TextView tvCountTime;
    private BaseLiveData<MiaoShaBean> liveData;
    private JDMiaoShaUtil jdMiaoShaUtil;

    public MiaoShaFloor(@NonNull Context context, BaseFloorData baseFloorData, String s, ViewGroup viewGroup) {
        super(context, baseFloorData, s, viewGroup);
    }

    @Override
    public void showData(@NonNull FloorTemplate data) {
        // Stays true unless a non-empty String payload is parsed and posted; any other payload, an
        // empty string included, hides the floor.
        boolean valid = true;
        if (data.mData instanceof String) {
            if (!TextUtils.isEmpty((String) data.mData)) {
                Gson gson = new Gson();
                MiaoShaBean miaoShaBeans = gson.fromJson(data.mData.toString(), MiaoShaBean.class);
                // Fetched lazily here and in initView, so it exists whichever of the two runs
                // first.
                if (liveData == null) {
                    liveData = LifecycleUtil.getInstance().getLiveData();
                }
                // postValue delivers the bean to observers on the main thread, so the views update
                // there rather than inside this call.
                liveData.postValue(miaoShaBeans);
                valid = false;
            }
        }
        if (valid) {
            hideFloor();
        }

    }

    @Override
    protected void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jdMiaoShaUtil != null) {
            // Stops the running countdown so its listener no longer fires after destruction.
            jdMiaoShaUtil.countdownCancel();
        }
    }

    @Override
    protected void onCreatedView() {
        mLayoutId = R.layout.home_miaosha_floor;
    }

    @Override
    protected void initView() {
        // Requests made through this repository carry the floor's manager key; requestHomeData
        // relies on it being set here.
        tvRepository = new TvRepository(getManagerKey());
        tvMiaoshaTitle = (TextView) findViewById(R.id.tv_miaosha_title);
        tvCountTime = (TextView) findViewById(R.id.tv_count_time);
        productItems = new MiaoShaProductItem[MAX_PRODUCT_COUNT];
        productItems[0] = (MiaoShaProductItem) findViewById(R.id.product_item1);
        productItems[1] = (MiaoShaProductItem) findViewById(R.id.product_item2);
        productItems[2] = (MiaoShaProductItem) findViewById(R.id.product_item3);
        productItems[3] = (MiaoShaProductItem) findViewById(R.id.product_item4);
        productItems[4] = (MiaoShaProductItem) findViewById(R.id.product_item5);
        moreLayout = (FocusProcessLayout) findViewById(R.id.show_more_view);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|18", JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
                OutJumpUtil.linkJumpSecondKill(mContext);
            }
        });
        if (liveData == null) {
            liveData = LifecycleUtil.getInstance().getLiveData();
        }

        // The observer is tied to the activity's lifecycle, so it is registered only when the
        // floor lives in a HomeActivity; in any other context posted beans never reach updateView.
        if (mContext instanceof HomeActivity) {
            liveData.observe((HomeActivity) mContext, new Observer<MiaoShaBean>() {
                @Override
                public void onChanged(MiaoShaBean miaoShaBean) {
                    updateView(miaoShaBean);
                }
            });
        }
    }

    private void updateView(MiaoShaBean miaoShaBean) {
        // A null title keeps whatever title was shown before.
        if (miaoShaBean.getTitle() != null) {
            tvMiaoshaTitle.setText(miaoShaBean.getTitle());
        }

        List<MiaoShaItemBean> itemBeans = miaoShaBean.getItems();
        if (itemBeans != null) {
            for (int i = 0; i < itemBeans.size(); i++) {
                // Item i fills card i, so with seven items only the first five are bound.
                if (i >= MAX_PRODUCT_COUNT) {
                    break;
                }

                MiaoShaItemBean itemBean = itemBeans.get(i);
                MiaoShaProductItem itemView = productItems[i];
                // The tag carries the card's index so the click handler can build the event id
                // from it.
                itemView.setTag(i);
                if (itemBean != null) {
                    itemView.setmProductImg(itemBean.getImageUrl());
                    itemView.setProductName(itemBean.getTitle());
                    MiaoShaExtras extras = itemBean.getExtras();
                    if (extras != null) {
                        itemView.setSalePercent(extras.getSellPercent());
                        itemView.setOrignalPrice(extras.getJdPrice());
                        itemView.setPrice(extras.getMiaoShaPrice());
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // The event suffix is the index plus 13, so the first card sends 13 and
                        // the fifth sends 17.
                        JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|" + (position + 13), JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
                        JumpInfo jumpInfo = new JumpInfo();
                        // Jump data and action come from the item captured for this card at bind
                        // time.
                        jumpInfo.setData(itemBean.getData());
                        jumpInfo.setAction(itemBean.getAction());
                        OutJumpUtil.linkJump(getContext(), jumpInfo);
                    }
                });

            }

            // The countdown restarts only when the bean has an item list.
            initCountDown(miaoShaBean);
        }
    }

    private void initCountDown(MiaoShaBean miaoShaBean) {
        // Any earlier timer is cancelled first so two countdowns never write to the same text
        // view.
        if (jdMiaoShaUtil != null) {
            jdMiaoShaUtil.countdownCancel();
        }
        jdMiaoShaUtil = new JDMiaoShaUtil();
        long nowTime = System.currentTimeMillis();
        long tabGetTime = miaoShaBean.getCurrentTime();
        long timeRemain = miaoShaBean.getTimeRemain();
        final String hourStr = miaoShaBean.getDisplayTime();
        // Time elapsed on the device clock since the bean's current time.
        long t = nowTime - tabGetTime;
        long end = 0;
        // The sign of timeRemain picks the label in setCountDownTime, while its magnitude scaled
        // by 1000, minus the elapsed time, gives the countdown length; timeRemain 3600 with 2000
        // elapsed gives 3600000 - 2000 = 3598000, and timeRemain -1800 gives 1800000 - 2000 =
        // 1798000.
        if (timeRemain >= 0) {
            end = timeRemain * 1000 - t;
        } else {
            end = -timeRemain * 1000 - t;
        }
        JDMiaoShaUtil.CountDownListener listener = new JDMiaoShaUtil.CountDownListener() {
            @Override
            public boolean finish(MyCountdownTimer timer, long endRemainTime, int what) {
                // A timer firing after destruction does nothing.
                if (mIsDestroy) {
                    return false;
                }
                // Shows zeros, then fetches new data; its arrival goes through the observer to
                // updateView, which starts the next countdown.
                setCountDownTime(hourStr, "00:00:00", timeRemain);
                requestHomeData();
                return false;
            }

            @Override
            public void changed(MyCountdownTimer timer, long millisUntilFinished, long[] hms, int what) {
                if (mIsDestroy) {
                    return;
                }

                if (hms != null) {
                    String showTime = "";
                    try {
                        String hour = hms[0] + "";
                        String minute = hms[1] + "";
                        String second = hms[2] + "";
                        // Each field is zero-padded to two digits, so hms {1, 5, 30} becomes
                        // 01:05:30.
                        if (hour.length() <= 1) {
                            hour = "0" + hour;
                        }
                        if (minute.length() <= 1) {
                            minute = "0" + minute;
                        }
                        if (second.length() <= 1) {
                            second = "0" + second;
                        }
                        showTime = hour + ":" + minute + ":"
                                + second;
                        Log.i("MiaoShaFloor", showTime);
                        setCountDownTime(hourStr, showTime, timeRemain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        jdMiaoShaUtil.setCountdown(0, end, listener);
    }

    public void requestHomeData() {
        // The query is the domain URL for t/homelist followed by &type=miaosha.
        StringBuilder sb = HttpUtils.getDomainUrl("t/homelist");
        sb = sb.append("&");
        sb = sb.append("type=miaosha");
        tvRepository.addGetRequest(sb.toString(), new LoadCallback<String>() {
            @Override
            public void onSuccess(String value) {
                // A response arriving after destruction is dropped.
                if (mIsDestroy) {
                    return;
                }

                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(value, JsonObject.class);
                // The bean is posted only when code is 0 and data is not JSON null; any other
                // response is ignored, and so is a failure.
                if (jsonObject.get("code").getAsInt() == 0) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        MiaoShaBean miaoShaBeans = gson.fromJson(jsonObject.get("data").toString(), MiaoShaBean.class);

                        if (liveData != null) {
                            liveData.postValue(miaoShaBeans);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    private void setCountDownTime(String hour, String timeLeft, long timeRemain) {
        String tip = "结束";
        // The label word is 开始 when timeRemain is negative and 结束 otherwise; both are two
        // characters, which the span offsets below depend on.
        if (timeRemain < 0) {
            tip = "开始";
        }
        String string = "距离" + hour + "的秒杀" + tip + "还有" + timeLeft + "分钟";
        SpannableString spannableString = new SpannableString(string);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.theme_red));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.theme_red));
        // The first span starts after the two-character prefix 距离; the second starts 9 +
        // hour.length() in, since 距离, 的秒杀, the label and 还有 add 2 + 3 + 2 + 2 characters. For hour
        // 10:00 and 00:00:00 the spans cover 2..7 and 14..22.
        spannableString.setSpan(foregroundColorSpan1, 2, 2 + hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, 9 + hour.length(), 9 + hour.length() + timeLeft.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCountTime.setText(spannableString);
    }


    @Override
    protected BaseNavigator createNavigator() {
        return null;
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return null;
    }
}
