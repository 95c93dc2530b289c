/*
 * Shows the signed-in user's device cards in a 15-span focusable grid, with a login area above it.
 * A DeviceCardViewModel loads the data and reports back through three LiveData streams. Card data
 * fills and shows the grid, and a status code swaps in an empty or error panel. A view sent back
 * after a power request flips that card's state locally and refreshes its item. Returning from any
 * started activity, which here is always the login screen, reloads both the login area and the
 * card data.
 */
package com.jd.smartservicetwo.devicecard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.smart.commonlib.activity.BaseActivity;
import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.login.LoginManager;
import com.jd.smart.commonlib.login.bean.UserHeaderInfo;
import com.jd.smart.commonlib.login.listener.NetDataHandler;
import com.jd.smart.commonlib.utils.CustomAlertDialog;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.Upgrade;
import com.jd.smart.commonlib.utils.UserUtil;
import com.jd.smartservicetwo.R;
import com.jd.smartservicetwo.view.FocusGridLayoutManager;
import com.jd.smartservicetwo.view.LoginOutDialog;
import com.jd.smartservicetwo.view.TvRecyclerView;

public class DeviceCardActivity extends BaseActivity {
    private SimpleDraweeView loginIv;
    private LinearLayout loginInfoLl;
    private TextView loginTv;
    private TvRecyclerView recyclerView;
    private LinearLayout noData;
    private ImageView img;
    private TextView tvMain;
    private TextView tvSub;
    private CustomAlertDialog alertDialog;
    private DeviceCardViewModel deviceCardViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_card);
        loginIv = findViewById(R.id.login_iv);
        loginTv = findViewById(R.id.login_tv);
        // Passing true opens the login screen right away when nobody is signed in.
        loginInit(true);
        loginInfoLl = findViewById(R.id.login_info);
        loginInfoLl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loginTv.setSelected(hasFocus);
            }
        });
        loginInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmartControl_1582021996676|33");
                // Signed-out users go straight to login; signed-in users first get their profile
                // so the logout dialog can show the nickname.
                if (!UserUtil.hasLogin()) {
                    Intent intent = new Intent(DeviceCardActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    return;
                }
                UserHeaderInfo.getUserHeaderAndNickname(DeviceCardActivity.this, new UserHeaderInfo.IUserInfo() {
                    @Override
                    public void getUserInfo(UserHeaderInfo userHeaderInfo) {
                        LoginOutDialog loginOutDialog = new LoginOutDialog(DeviceCardActivity.this);
                        loginOutDialog.setOnButtonClickListener(new LoginOutDialog.ButtonClickListener() {
                            @Override
                            public void buttonClick() {
                                JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmartControl_1582021996676|34");
                                LoginManager.getLoginManager().exitLogin(DeviceCardActivity.this, new NetDataHandler() {
                                    @Override
                                    public void logicHandlerCallback(String code, Object message) {
                                        UserHeaderInfo.clearUserHeaderAndNickname(DeviceCardActivity.this);
                                        Intent intent = new Intent(DeviceCardActivity.this, LoginActivity.class);
                                        startActivityForResult(intent, 0);
                                    }

                                    @Override
                                    public void isActiveBindCallback(Object object) {

                                    }

                                });
                            }
                        });
                        loginOutDialog.show();
                        loginOutDialog.setCardAlertDialog(userHeaderInfo.getNickName());
                    }
                });


            }
        });
        recyclerView = findViewById(R.id.recycler);
        noData = findViewById(R.id.no_data);
        img = findViewById(R.id.img);
        tvMain = findViewById(R.id.tv_main);
        tvSub = findViewById(R.id.tv_sub);
        // 15 spans let the adapter's widths divide evenly: ordinary cards take 5 spans, three per
        // row, shop items take 3, five per row, and header rows take all 15.
        GridLayoutManager gridLayoutManager = new FocusGridLayoutManager(this, 15, GridLayoutManager.VERTICAL, false);
        DeviceCardAdapter deviceCardAdapter = new DeviceCardAdapter();
        recyclerView.setDisplayHeight(this);
        // The layout manager is set here, before the adapter is attached in the data observer, so
        // CategoryAdapter finds the grid and installs its span lookup.
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the view's displayWidth and displayHeight only after
        // setDisplayHeight(this) has been called on it.
        deviceCardAdapter.setDisplay(recyclerView.displayWidth, recyclerView.displayHeight);
        deviceCardViewModel = ViewModelProviders.of(this).get(DeviceCardViewModel.class);
        // Loading starts before the observers are added; LiveData still hands them its latest
        // value once they are registered and the activity is started.
        deviceCardViewModel.requestDeviceCardData(this);
        deviceCardViewModel.getCardsLiveData().observe(this, new Observer<DeviceCardBean>() {
            @Override
            public void onChanged(DeviceCardBean deviceCardBean) {
                noData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter is attached on each data delivery, then the new bean replaces its
                // content and the whole list is redrawn.
                recyclerView.setAdapter(deviceCardAdapter);
                deviceCardAdapter.setCategoryCards(deviceCardBean);
                deviceCardAdapter.notifyDataSetChanged();
            }
        });

        deviceCardViewModel.getcardsDataStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Status 0 shows the no-devices text with its hint line, and 1 shows the
                // network-error text without it; any other code only hides the grid and shows the
                // panel with whatever it held before.
                if (integer == 0) {
                    img.setImageResource(R.mipmap.image_null);
                    tvMain.setText("你还没有任何设备");
                    tvSub.setText("请到小京鱼APP中添加");
                    tvSub.setVisibility(View.VISIBLE);
                } else if (integer == 1) {
                    img.setImageResource(R.mipmap.image_pro);
                    tvMain.setText("网络异常，请重试");
                    tvSub.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);

            }
        });

        deviceCardAdapter.setOnPowerClick(new DeviceCardAdapter.OnPowerClick() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed to the ViewModel's control request; the observer
                // below receives a View from getPowerLiveData and expects its tag to be a
                // CardBean.
                deviceCardViewModel.requestDeviceControl(v, DeviceCardActivity.this);
            }
        });
        deviceCardViewModel.getPowerLiveData().observe(this, new Observer<View>() {
            @Override
            public void onChanged(final View v) {
                CardBean cardBean = (CardBean) v.getTag();
                // Cards flagged isWeiLian toggle their current value between "1" and "0", and
                // other cards toggle power, for example 1 becomes 0; values other than these two
                // are left as they are.
                if (cardBean.isWeiLian) {
                    if ("1".equals(cardBean.getCurrentValue())) {
                        cardBean.setCurrentValue("0");
                    } else if ("0".equals(cardBean.getCurrentValue())) {
                        cardBean.setCurrentValue("1");
                    }
                } else {
                    if (1 == cardBean.power) {
                        cardBean.power = 0;
                    } else if (cardBean.power == 0) {
                        cardBean.power = 1;
                    }
                }
                // Only this card's item is rebound, using the position the bean carries.
                deviceCardAdapter.notifyItemChanged(cardBean.position);
                // Focus is requested in a later message on this thread's Handler, after this
                // callback returns and the item change has been posted.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        v.requestFocus();
                    }
                });

            }
        });

    }

    private void loginInit(boolean startLogin) {
        // With startLogin false, as from onActivityResult, a signed-out user only sees the sign-in
        // prompt and the login screen is not launched again.
        if (!UserUtil.getWJLoginHelper().hasLogin()) {
            loginTv.setText("请登录");
            loginIv.setImageResource(R.mipmap.personal_center);
            if (startLogin) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 0);
            }

        } else {
            // Nickname and avatar arrive through a callback and are applied when it fires.
            UserHeaderInfo.getUserHeaderAndNickname(this, new UserHeaderInfo.IUserInfo() {
                @Override
                public void getUserInfo(UserHeaderInfo userHeaderInfo) {
                    loginTv.setText(userHeaderInfo.getNickName());
                    loginIv.setImageURI(userHeaderInfo.getImageUrl());
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginInit(false);
        deviceCardViewModel.requestDeviceCardData(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view and click analytics are sent on every resume, not only on first creation.
        JDMaInterfaceUtil.getInstance().sendPvData(this.getClass().getSimpleName(), "设备卡片页面");
        JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmartControl_1582021996676|2");
        // The install dialog shown on each resume is dismissed in onDestroy.
        Upgrade.showInstallDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Upgrade.dismiss();

    }
}
