/*
 * Handles the reply to a resend request from the refresh button. A failed request or a non-zero
 * errno shows an error tip. Success may fill in a returned code and always restarts the resend
 * countdown. The dialog is reached through the click listener that created this callback.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.request.RequestCallback;

import org.json.JSONObject;

final class SmsRequestCallback implements RequestCallback {
    final DialogClickListener dialog;

    SmsRequestCallback(DialogClickListener dialogClickListener) {
        this.dialog = dialogClickListener;
    }

    @Override
    public final void onResult(int retcode, String result, JSONObject ret) {
        // A non-zero retcode or a missing body counts as failure; the result text is shown if
        // present, otherwise a default message.
        if (retcode != 0 || ret == null) {
            if (TextUtils.isEmpty(result)) {
                result = StringResolver.getString(StringIds.verify_phone_number_wrong);
            }
            VerifySMSCodeDialog.showTip(this.dialog.dialog, result);
            return;
        }
        try {
            if (ret.getInt("errno") == 0) {
                // The code is optional in a successful reply; an empty or absent value leaves both
                // the field and smsCode unchanged.
                String smscode = ret.optString("smscode", "");
                if (!TextUtils.isEmpty(smscode)) {
                    this.dialog.dialog.smsCode = smscode;
                    this.dialog.dialog.input.setText(this.dialog.dialog.smsCode);
                }
                this.dialog.dialog.startCountdown();
                return;
            }
            String errMsg = ret.getString("errmsg");
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = StringResolver.getString(StringIds.verify_phone_number_wrong);
            }
            VerifySMSCodeDialog.showTip(this.dialog.dialog, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
            VerifySMSCodeDialog.showTip(this.dialog.dialog, StringResolver.getString(StringIds.verify_phone_number_wrong));
        }
    }
}
