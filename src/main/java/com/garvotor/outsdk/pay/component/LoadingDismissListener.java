/*
 * Forwards dismissal of the loading dialog to PayLoadingDialog's callback as it stands at that
 * moment, which is why hide() stores the callback before dismissing.
 */
package com.garvotor.outsdk.pay.component;

import android.content.DialogInterface;

final class LoadingDismissListener implements DialogInterface.OnDismissListener {

    final PayLoadingDialog owner;

    LoadingDismissListener(PayLoadingDialog payloadingdialog) {
        this.owner = payloadingdialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        if (this.owner.callback != null) {
            this.owner.callback.onDismiss();
        }
    }

}
