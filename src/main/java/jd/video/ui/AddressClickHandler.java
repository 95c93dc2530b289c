package jd.video.ui;

import android.view.View;

import jd.video.settlement.activity.OrderSelectAddressItem;

/** A click on an address of the old settlement screen makes it the chosen one: only its mark shows. */
public class AddressClickHandler implements View.OnClickListener {
    private final OrderSettlement screen;

    public AddressClickHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        for (OrderSelectAddressItem addressView : screen.addressViews) {
            // Views are matched by identity, so only the clicked view shows its mark. A click on a
            // view outside addressViews hides every mark.
            addressView.getSelectImg().setVisibility(addressView == v ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
