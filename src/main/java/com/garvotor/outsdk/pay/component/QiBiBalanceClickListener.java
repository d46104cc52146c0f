/*
 * Click handler that asks the owning PayQiBiBalanceView to load its balance again, passing false
 * to loadBalance.
 */
package com.garvotor.outsdk.pay.component;

import android.view.View;

final class QiBiBalanceClickListener implements View.OnClickListener {

    final PayQiBiBalanceView view;

    QiBiBalanceClickListener(PayQiBiBalanceView payQiBiBalanceView) {
        this.view = payQiBiBalanceView;
    }

    @Override
    public final void onClick(View view) {
        this.view.loadBalance(false);
    }

}
