/*
 * Routes clicks in ResetPwdWithoutSmsCode: the start-game button submits the form, and the refetch
 * button asks SmsCodeFetcher for a new code for the dialog's phone number, passing the reply to
 * ResetPwdSmsCodeCallback.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;

final class ResetPwdClickListener2 implements View.OnClickListener {
    final ResetPwdWithoutSmsCode dialog;

    ResetPwdClickListener2(ResetPwdWithoutSmsCode dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Views are compared by identity, so only the dialog's own button instances act and any
        // other view does nothing.
        if(this.dialog.startGameButton == v) {
            ResetPwdWithoutSmsCode.submit(dialog);
        } else if(this.dialog.refetchButton == v) {
            SmsCodeFetcher phoneVerifier = new SmsCodeFetcher(
                    this.dialog.activity, IntentUtils.getPassportKey(this.dialog.intent));
            CodeCallback callback = new ResetPwdSmsCodeCallback(this);
            phoneVerifier.fetch(this.dialog.phoneNumber, false, true, callback);
        }
    }
}
