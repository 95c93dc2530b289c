package jd.video.ui;

import android.view.View;

import jd.video.log.Logger;

/**
 * Clicks on the old settlement screen's buttons: the two payment buttons choose the payment (its
 * mark shows), the mode buttons reopen the address list or the payment column, the invoice button
 * opens the invoice column and saving it closes it again.
 */
public class OnOrderClickHandler implements View.OnClickListener {
    private final OrderSettlement screen;

    public OnOrderClickHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // After either payment button is clicked, exactly one payment mark is visible: the one for
        // the clicked button.
        if (v == screen.onlinePayBtn || v == screen.onPayBtn) {
            screen.selectOrderImg1.setVisibility(v == screen.onlinePayBtn ? View.VISIBLE : View.INVISIBLE);
            screen.selectOrderImg2.setVisibility(v == screen.onPayBtn ? View.VISIBLE : View.INVISIBLE);
        } else if (v == screen.addressModeBtn) {
            // Each column has a full panel and a folded one, and opening one hides the other.
            screen.selectAddressLayout.setVisibility(View.VISIBLE);
            screen.selectAddressLayout2.setVisibility(View.GONE);
            // With no address views, the focus stays where it is.
            if (screen.addressViews != null && !screen.addressViews.isEmpty()) {
                screen.addressViews.get(0).requestFocus();
            }
        } else if (v == screen.payModeBtn) {
            screen.paymentLayout.setVisibility(View.VISIBLE);
            screen.paymentLayout2.setVisibility(View.INVISIBLE);
            // Focus moves into the opened column so that the remote goes on from there.
            screen.onlinePayBtn.requestFocus();
        } else if (v == screen.invoiceBtn) {
            screen.invoiceLayout.setVisibility(View.VISIBLE);
            screen.invoiceLayout2.setVisibility(View.INVISIBLE);
            screen.btnInvoiceSave.requestFocus();
        } else if (v == screen.btnInvoiceSave) {
            screen.invoiceLayout.setVisibility(View.INVISIBLE);
            screen.invoiceLayout2.setVisibility(View.VISIBLE);
            // Saving the invoice folds its column and moves on to the confirm button.
            screen.btnConfirmOrder.requestFocus();
        } else if (v == screen.btnConfirmOrder) {
            Logger.info(OrderSettlement.TAG, "confirm order");
        }
    }
}
