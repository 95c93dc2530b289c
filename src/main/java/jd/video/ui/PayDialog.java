package jd.video.ui;

import android.content.Context;

/**
 * The payment dialog under the older order list's name: WeChatPayDialog, its two outcomes told
 * through PayListener (paid, or closed).
 */
public class PayDialog extends WeChatPayDialog {

    public interface PayListener {
        void onPaySuccess();

        void onClose();
    }

    public PayDialog(Context context, String orderId, String price) {
        super(context, orderId, price);
    }

    public void setPayListener(final PayListener listener) {
        // Each call replaces the earlier listener. keyCodeBack is reported as onClose. A null
        // listener throws when the dialog answers.
        setOnButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void paySuccessBack() {
                listener.onPaySuccess();
            }

            @Override
            public void keyCodeBack() {
                listener.onClose();
            }
        });
    }
}
