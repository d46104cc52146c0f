/*
 * Routes taps on the attached view to PayPopupCreditInfo's static click handler, passing the
 * PayPopupCreditInfo instance it was built with.
 */
package com.garvotor.outsdk.pay.component;

import android.view.View;

final class CreditInfoClickListener implements View.OnClickListener {
    final PayPopupCreditInfo info;

    CreditInfoClickListener(PayPopupCreditInfo payPopupCreditInfo) {
        this.info = payPopupCreditInfo;
    }

    @Override
    public final void onClick(View view) {
        PayPopupCreditInfo.onInfoClick(this.info);
    }
}
