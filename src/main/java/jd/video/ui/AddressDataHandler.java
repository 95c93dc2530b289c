package jd.video.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.video.util.MessageCodes;

/** The old settlement screen's address messages: once the list has arrived, it is shown and the first address takes focus. */
public class AddressDataHandler extends Handler {
    private final OrderSettlement screen;

    public AddressDataHandler(OrderSettlement screen) {
        super(Looper.getMainLooper());
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignored once the screen is finishing, so a late reply builds no views on a closing
        // screen.
        if (MessageCodes.toType(msg.what) == MessageType.GET_ADDRESS_SUCCESS && !screen.isFinishing()) {
            screen.loadAddresses();
            // Focus is given only after loadAddresses has built the views. An empty list leaves
            // focus where it is.
            if (screen.addressViews != null && !screen.addressViews.isEmpty()) {
                screen.addressViews.get(0).requestFocus();
            }
        }
    }
}
