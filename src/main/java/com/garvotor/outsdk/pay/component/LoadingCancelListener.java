/*
 * Forwards cancellation of the loading dialog to the callback stored on PayLoadingDialog. It does
 * nothing when no callback is set.
 */
package com.garvotor.outsdk.pay.component;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final PayLoadingDialog owner;

    LoadingCancelListener(PayLoadingDialog payloadingdialog) {
        this.owner = payloadingdialog;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        if (this.owner.callback != null) {
            this.owner.callback.onDismiss();
        }
    }

}
