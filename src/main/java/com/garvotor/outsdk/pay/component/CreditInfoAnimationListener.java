/*
 * When an animation ends, posts a CreditInfoRefresher to the owning PayPopupCreditInfo's queue, so
 * the popup is opened after this callback returns.
 */
package com.garvotor.outsdk.pay.component;

import android.view.animation.Animation;

final class CreditInfoAnimationListener extends PayAnimationListener {

    final PayPopupCreditInfo owner;

    CreditInfoAnimationListener(PayPopupCreditInfo paramPayPopupCreditInfo) {
        this.owner = paramPayPopupCreditInfo;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.post(new CreditInfoRefresher(this));
    }

}
