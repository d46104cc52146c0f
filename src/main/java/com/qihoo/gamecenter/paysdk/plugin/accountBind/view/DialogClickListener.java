/*
 * Routes clicks on the dialog's two buttons: submit runs the dialog's own validation, while
 * refresh clears the stored refuse-bind flag and asks PhoneVerifier for a new code, with
 * SmsRequestCallback handling the reply.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.request.PhoneVerifier;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

final class DialogClickListener implements View.OnClickListener {
    final VerifySMSCodeDialog dialog;

    DialogClickListener(VerifySMSCodeDialog verifySMSCodeDialog) {
        this.dialog = verifySMSCodeDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.submitButton == view) {
            this.dialog.onSubmit();
        } else if (this.dialog.refreshButton == view) {
            PrefUtils.putBoolean(this.dialog.activity, "gamecenter_sdk_plugin_key_refuse_bind", false);
            // The second argument is true only when the number set by show equals the local number
            // stored with it.
            new PhoneVerifier(this.dialog.getContext()).verify(this.dialog.phoneNumber, this.dialog.phoneNumber.equals(this.dialog.localPhoneNumber), false, new SmsRequestCallback(this));
        }
    }
}
