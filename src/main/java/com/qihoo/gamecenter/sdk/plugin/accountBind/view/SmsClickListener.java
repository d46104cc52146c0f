/*
 * Handles clicks for VerifySMSCodeDialog's submit, refresh and back buttons; the dialog shares one
 * instance among all three, and it tells them apart by comparing the clicked view with each field.
 * Submit validates the entered code and reports step 5. Refresh requests a new SMS code for the
 * current number. Back clears the input, hides the dialog and reports step 2.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class SmsClickListener implements View.OnClickListener {

    final VerifySMSCodeDialog dialog;

    SmsClickListener(VerifySMSCodeDialog d) {
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.submitButton == v) {
            // Both submit and refresh reset the refuse-bind preference to false before any other
            // check.
            PrefUtils.putBoolean(dialog.activity, "gamecenter_sdk_plugin_key_refuse_bind", false);
            dialog.hideTip();
            dialog.smsCode = dialog.smsCodeInput.getText().toString();
            Logger.debug("VerifySMSCodeDialog", "phone number is " + dialog.phoneNumber);
            Logger.debug("VerifySMSCodeDialog", "sms code length is " + dialog.smsCode.length());
            // The network is checked before the format checks, so when offline even an empty code
            // shows no tip and nothing else happens on this click.
            if (!SdkUtils.checkNetwork(dialog.activity,
                    StringResources.getString(StringIds.network_not_connected), dialog.skinName)) {
                // no network connection
            } else if (TextUtils.isEmpty(dialog.smsCode)) {
                dialog.showTip(StringResources.getString(StringIds.error_empty_sms_code));
            } else if (!SdkUtils.isNumeric(dialog.smsCode)) {
                dialog.showTip(StringResources.getString(StringIds.error_invaid_sms_code));
            } else if (dialog.smsCode.length() != 6) {
                dialog.showTip(StringResources.getString(StringIds.error_invaid_sms_code_len));
            } else {
                // Every check passed: step 5 with result -1 tells the listener to go on with the
                // code now held in dialog.smsCode.
                dialog.resultListener.onResult(5, -1, null);
            }
        } else if (dialog.refreshButton == v) {
            PrefUtils.putBoolean(dialog.activity, "gamecenter_sdk_plugin_key_refuse_bind", false);
            if (!SdkUtils.checkNetwork(dialog.activity,
                    StringResources.getString(StringIds.network_not_connected), dialog.skinName)) {
                // no network connection
            } else {
                SmsCodeFetcher fetcher = new SmsCodeFetcher(dialog.getContext(), dialog.skinName);
                // local is true when the number being verified equals the localPhoneNumber that
                // show() received.
                boolean local = dialog.phoneNumber.equals(dialog.localPhoneNumber);
                // The reply goes to SmsCodeResponseHandler, which is handed this listener.
                fetcher.fetch(dialog.phoneNumber, local, false, new SmsCodeResponseHandler(this));
            }
        } else if (dialog.backButton == v) {
            dialog.hideTip();
            dialog.smsCode = "";
            dialog.smsCodeInput.setText(dialog.smsCode);
            // hide() also hides verifyProgress when it has been set.
            dialog.hide();
            dialog.resultListener.onResult(2, -1, null);
        }
    }
}
