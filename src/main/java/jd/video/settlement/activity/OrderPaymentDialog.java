/*
 * Builds a modal dialog that shows the image of each ordered SKU in one horizontal row. The
 * constructor inflates the payment layout, sets it as the dialog content and then fills the row
 * container from the SKU list. show() applies the fixed size, centring and outside-touch rule each
 * time just before the dialog appears.
 */
package jd.video.settlement.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jd.tv.shopping.R;
import jd.video.settlement.model.OrderShowSkuItem;
import jd.video.util.Constants;

public class OrderPaymentDialog extends Dialog {
    private static final String TAG = OrderPaymentDialog.class.getSimpleName();
    private static final int PAY_DIALOG_WIDTH = Constants.COORDINATION_670;
    private static final int PAY_DIALOG_HEIGHT = Constants.COORDINATION_500;

    private final Context mContext;
    private final View paymentView;
    private final HorizontalScrollView onlinePayHScrollView;

    private final RelativeLayout mOnlineRes;
    private final ArrayList<OrderShowSkuItem> mSkuList;

    public OrderPaymentDialog(Context context, ArrayList<OrderShowSkuItem> skuList) {
        super(context, R.style.DialogStyle);

        mContext = context;
        mSkuList = skuList;

        // The inflater comes from the application context, so the inflated views take no
        // attributes from the dialog's DialogStyle theme.
        LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
        paymentView = inflater.inflate(R.layout.payment_dialog, null);
        TextView titleView = (TextView) paymentView.findViewById(R.id.txt_pay_title);
        TextView onlineInfoView = (TextView) paymentView.findViewById(R.id.txt_onlinepay_info);
        onlinePayHScrollView = (HorizontalScrollView) paymentView.findViewById(R.id.onlinePayScrollView);

        mOnlineRes = (RelativeLayout) paymentView.findViewById(R.id.onlinePay_relativeLayout);

        setContentView(paymentView);
        initView();
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Touches outside the window do not close the dialog. Back-key cancel keeps the Dialog
        // default because setCancelable is not called here.
        this.setCanceledOnTouchOutside(false);
        // The fixed COORDINATION_670 by COORDINATION_500 size replaces whatever size the theme
        // gave the window.
        window.setLayout(PAY_DIALOG_WIDTH, PAY_DIALOG_HEIGHT);
        window.setGravity(Gravity.CENTER);
        super.show();
    }

    private void initView() {
        // A null or empty list leaves the row container with no children.
        if (mSkuList != null && !mSkuList.isEmpty()) {
            for (int i = 0; i < mSkuList.size(); i++) {
                SKUInfoItem infoItem = new SKUInfoItem(mContext);
                infoItem.setSkuImage(mSkuList.get(i).skuImgUrl);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Constants.COORDINATION_150, Constants.COORDINATION_150);
                // Items are placed side by side by left margin rather than by layout rules. For
                // example, item i = 2 starts at 2 × COORDINATION_150, right where item 1 (width
                // COORDINATION_150) ends.
                param.setMargins(Constants.COORDINATION_150 * i, 0, 0, 0);
                // Passing i as the index keeps the child order the same as the list order.
                mOnlineRes.addView(infoItem, i, param);
            }
        }
    }
}
