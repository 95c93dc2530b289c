/*
 * Dialog that reports the result of claiming a coupon. The constructor picks a success or failure
 * background and tip from the status string, shows the text from
 * CouponDetailInfo.convertProcessStatusToText, and sets the dim amount. show() then fixes the
 * dialog's size and top-left position before displaying it.
 */
package jd.video.promotion.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootDialog;
import jd.video.log.VLog;
import jd.video.promotion.model.CouponDetailInfo;
import jd.video.util.Constants;

public class GetCouponResponseDialog extends RootDialog {

    private final int CENTER_LOGIN_DIALOG_WIDTH = Constants.COORDINATION_670;
    private final int CENTER_LOGIN_DIALOG_HEIGHT = Constants.COORDINATION_735;
    private final Context mContext;
    private final View mGetCouponResView;
    private final ImageView mResBgImg;
    private final static String SUCCESS = "SUCCESS";
    private TextView mResSuccessTip;
    private TextView mResFailedTip;

    public GetCouponResponseDialog(Context context, String resString ) {
        super(context, R.style.DialogStyle);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mGetCouponResView = inflater.inflate(R.layout.get_coupon_response_dialog, null);
        mResBgImg = (ImageView) mGetCouponResView.findViewById(R.id.coupon_res_bg_img);
        // Only the exact, case-sensitive string "SUCCESS" takes this branch; null, "" or any other
        // status shows the failure layout. The tip view of the branch not taken is left unset.
        if( SUCCESS.equals( resString ) ) {

            mResBgImg.setImageResource(R.drawable.get_coupon_success_bg);
            mResSuccessTip = ( TextView )mGetCouponResView.findViewById( R.id.coupon_res_success_tip );
            mResSuccessTip.setText( CouponDetailInfo.convertProcessStatusToText( resString ) );
            mResSuccessTip.setVisibility(View.VISIBLE);

        } else {

            mResBgImg.setImageResource(R.drawable.get_coupon_failed_bg);
            mResFailedTip = ( TextView )mGetCouponResView.findViewById( R.id.coupon_res_failed_tip );
            mResFailedTip.setText( CouponDetailInfo.convertProcessStatusToText( resString ) );
            mResFailedTip.setVisibility(View.VISIBLE);

        }

        setContentView(mGetCouponResView);

        setScreenBrightness();
    }

    private void setScreenBrightness() {
        Window window = this.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Dim amount for the content behind the dialog, from 0 for none to 1 for fully black.
        lp.dimAmount = 0.7f;

        window.setAttributes(lp);
    }

    @Override
    public void show() {
        try {
            Window window = this.getWindow();
            setCanceledOnTouchOutside(false);

            WindowManager.LayoutParams lp = window.getAttributes();

            // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the dialog
            // always lands at the same spot with the same size.
            lp.x = Constants.COORDINATION_722;
            lp.y = Constants.COORDINATION_146;

            lp.width = CENTER_LOGIN_DIALOG_WIDTH;
            lp.height = CENTER_LOGIN_DIALOG_HEIGHT;
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            window.setAttributes(lp);
            super.show();
        } catch (WindowManager.BadTokenException e) {
            VLog.e("CenterLoginDialog", "catch BadTokenException");
        }
    }




}
