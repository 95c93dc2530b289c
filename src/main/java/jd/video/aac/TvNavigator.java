/*
 * Starts activities from the navigator's current activity, getThisActivity(), and applies a zoom
 * transition to each. The plain and for-result variants build the same Intent: the bundle is
 * optional and the flags are fixed. openLinkActivity instead passes a JumpInfo to OutJumpUtil and
 * shows the same toast when the info is incomplete or the jump throws.
 */
package jd.video.aac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.sdk.aac.navigator.BaseNavigator;

import jd.tv.shopping.R;
import jd.video.jump.JumpInfo;
import jd.video.jump.OutJumpUtil;
import jd.video.log.VLog;
import jd.video.util.GlobalToast;

/**
 * Activity 导航器。可以在当前activity进行页面跳转
 */
public class TvNavigator extends BaseNavigator {
    private static final String TAG = TvNavigator.class.getSimpleName();

    public TvNavigator(String tag) {
        super(tag);
    }

    /**
     * 打开页面
     *
     * @param pClass activity class
     */
    public void openActivity(Class<?> pClass) {
        // A null bundle means the Intent carries no extras.
        openActivity(pClass, null);
    }

    /**
     * 打开页面
     *
     * @param pClass  activity class
     * @param pBundle 从进入页面的bundle
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getThisActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // setFlags replaces any flags with only FLAG_ACTIVITY_NO_USER_ACTION, which suppresses
        // onUserLeaveHint on the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        getThisActivity().startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to this
        // transition.
        getThisActivity().overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * 打开页面(for result)
     *
     * @param pClass  activity class
     * @param pBundle 从进入页面的bundle
     */
    public void openActivityForResult(Class<?> pClass, Bundle pBundle, int reqCode) {
        Intent intent = new Intent(getThisActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The result comes back to getThisActivity()'s onActivityResult with reqCode.
        getThisActivity().startActivityForResult(intent, reqCode);
        getThisActivity().overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * 打开页面
     */
    public void openLinkActivity(Context context, JumpInfo jumpInfo) {
        // jumpInfo must be non-null; if action or data is empty, the info is logged and no jump is
        // tried.
        if (TextUtils.isEmpty(jumpInfo.getAction()) || TextUtils.isEmpty(jumpInfo.getData())) {
            VLog.e(TAG, "openLinkActivity:" + jumpInfo.toString());
            GlobalToast.showToast("暂不支持跳转，可在手机端查看");
            return;
        }
        try {
            // The jump uses the context argument, not getThisActivity().
            OutJumpUtil.linkJump(context, jumpInfo);
        } catch (Exception e) {
            // Any exception gives the same toast as incomplete info, so the user sees one message
            // for either case.
            GlobalToast.showToast("暂不支持跳转，可在手机端查看");
            VLog.e(TAG, e.getMessage());
        }
    }

}
