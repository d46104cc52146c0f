/*
 * Forwards dialog dismissal to the owning PayFloat's event listener, passing the float's dismiss
 * code, root layout and autoDismiss flag as they stand when the dismissal fires; without a
 * listener nothing happens.
 */
package com.garvotor.outsdk.pay.component;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final PayFloat owner;

    DismissListener(PayFloat payFloat) {
        this.owner = payFloat;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.owner.listener != null) {
            PayEventListener payEventListener = this.owner.listener;
            payEventListener.onDismiss(this.owner.dismissCode, this.owner.rootLayout, this.owner.autoDismiss);
        }
    }
}
