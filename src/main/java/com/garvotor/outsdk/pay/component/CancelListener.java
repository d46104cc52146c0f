/*
 * Forwards dialog cancellation to the owning PayFloat's event listener, passing the float's
 * current dismiss code and root layout; without a listener nothing happens.
 */
package com.garvotor.outsdk.pay.component;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final PayFloat owner;

    CancelListener(PayFloat payFloat) {
        this.owner = payFloat;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.owner.listener != null) {
            PayEventListener payEventListener = this.owner.listener;
            payEventListener.onCancel(this.owner.dismissCode, this.owner.rootLayout);
        }
    }
}
