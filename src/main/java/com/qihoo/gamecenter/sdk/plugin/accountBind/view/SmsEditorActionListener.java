/*
 * Lets the keyboard's Done key, or action id 0 such as a hardware Enter, submit the SMS code with
 * the same checks and the same step 5 report as the submit button in SmsClickListener. It acts
 * only when the field has text, and it always returns false so the editor's default handling still
 * runs.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class SmsEditorActionListener implements TextView.OnEditorActionListener {

    final VerifySMSCodeDialog dialog;

    SmsEditorActionListener(VerifySMSCodeDialog d) {
        this.dialog = d;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // With empty text the action key does nothing: no tip is shown and no preference is
            // written, unlike the submit button.
            if (!TextUtils.isEmpty(dialog.smsCodeInput.getText().toString())) {
                PrefUtils.putBoolean(dialog.activity, "gamecenter_sdk_plugin_key_refuse_bind", false);
                dialog.hideTip();
                dialog.smsCode = dialog.smsCodeInput.getText().toString();
                Logger.debug("VerifySMSCodeDialog", "phone number is " + dialog.phoneNumber);
                Logger.debug("VerifySMSCodeDialog", "sms code length is " + dialog.smsCode.length());
                // Checks run in this order: network, empty, numeric, then length 6, and the first
                // one that fails decides; e.g. "12345" passes the numeric check and shows the
                // length tip.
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
                    // Same report as the submit button: step 5 with result -1, with the code left
                    // in dialog.smsCode.
                    dialog.resultListener.onResult(5, -1, null);
                }
            }
        }
        return false;
    }
}
