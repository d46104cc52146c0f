/*
 * Starts phone number verification when the dialog's action button is clicked, and ignores clicks
 * from any other view it is attached to.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.view.View;

final class PhoneSubmitClickListener implements View.OnClickListener {

    final VerifyPhoneNumberDialog dialog;

    PhoneSubmitClickListener(VerifyPhoneNumberDialog d) {
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.actionButton != v) {
            return;
        }
        dialog.verifyPhoneNumber();
    }
}
