/*
 * Fills a grid of accounts offered for shared login. Each cell shows an account's login name and
 * phone, and tapping it asks the login helper to sign in with that account's key. On success a
 * toast is shown and the hosting login screen is closed; errors and failures only show a toast and
 * log.
 */
package jd.video.login.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.util.GlobalToast;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ShareAppsInfo;

/** 三方分享时展示分享账号信息的适配器
 */

public class GridAdapter extends BaseAdapter {

    private Activity context;
    private List<ShareAppsInfo> shareInfoList = new ArrayList<ShareAppsInfo>();
    /**
     * Stores the caller's list reference in place of the default empty list; null is accepted, and
     * getCount then reports 0.
     */
    public GridAdapter(Activity con, List<ShareAppsInfo> shareAppsInfos){
        this.context = con;
        this.shareInfoList = shareAppsInfos;
    }

    @Override
    public int getCount() {
        if(shareInfoList != null) {
            return shareInfoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // No null or bounds check; this relies on the grid asking only for positions below
        // getCount.
        return shareInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than accounts if the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled cell reuses the views cached in its tag, so findViewById runs only once per
        // inflated cell.
        if(view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout params on the XML root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.login_share_dialog_gridview,null);
            viewHolder.image = (ImageView) view.findViewById(R.id.grid_image);
            viewHolder.nickname = (TextView) view.findViewById(R.id.grid_nickname);
            viewHolder.phone = (TextView) view.findViewById(R.id.grid_phone);
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.grid_adapter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ShareAppsInfo shareAppsInfo = shareInfoList.get(i);
        Log.i("share ","loginName= " + shareAppsInfo.getLoginName() +" icon Url = " + shareAppsInfo.getIconUrl());
        viewHolder.nickname.setText(shareAppsInfo.getLoginName());
        viewHolder.phone.setText(shareAppsInfo.getPhone());
        // The listener is set again on each bind, so a recycled cell always acts for the item it
        // now shows.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen account's key goes to shareLogin, and exactly one of the callbacks
                // below reports the outcome.
                UserUtil.getWJLoginHelper().shareLogin(shareAppsInfo.getKey(), new OnCommonCallback() {
                    @Override
                    public void onSuccess() {
                        GlobalToast.showToast("获取登录态成功");
                        Log.e("shareLogin","获取登录态成功");
                        // This cast requires the grid to sit inside a LoginActivity; any other
                        // host throws ClassCastException here.
                        LoginActivity loginActivity = (LoginActivity) v.getContext();
                        loginActivity.finish();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The error and failure paths only toast and log, so the screen stays open
                        // for another choice.
                        GlobalToast.showToast("获取登录态onError " + errorResult.getErrorMsg());
                        Log.e("shareLogin","获取登录态onError "+errorResult.getErrorMsg());
                    }

                    @Override
                    public void onFail(FailResult failResult) {
                        GlobalToast.showToast("获取登录态失败 code="+(int)failResult.getReplyCode()+"message="+failResult.getMessage());
                        Log.e("shareLogin","获取登录态失败 code="+(int)failResult.getReplyCode()+"message="+failResult.getMessage());
                    }
                });
            }
        });
        return view;
    }

    /**
     * Holds the views of one cell, looked up once when the cell is inflated and kept in its tag.
     */
    class ViewHolder {
        public LinearLayout linearLayout;
        public ImageView image;
        public TextView nickname;
        public TextView phone;
    }
}
