/*
 * Handles the JSON reply to an SMS code request made for VerifyPhoneNumberDialog. From errno it
 * sets boundPhone and pendingPhone, then moves the dialog to the SMS code step, to success or to
 * failure.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

final class PhoneSmsCodeCallback implements CodeCallback {

    final VerifyPhoneNumberDialog dialog;

    PhoneSmsCodeCallback(VerifyPhoneNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCode(String json) {
        // Cleared first, so every outcome except errno 0 leaves boundPhone empty.
        dialog.boundPhone = "";

        // Default message, shown for an empty reply or when any parsing step throws.
        String error = StringResources.getString(StringIds.error_timeout);
        if (!TextUtils.isEmpty(json)) {
            try {
                Logger.debug("VerifyPhoneNumberDialog", "onSmsCodeFetched result length is " + json.length());
                JSONObject object = new JSONObject(json);
                int result = object.getInt("errno");
                if (result == 0) {
                    dialog.boundPhone = dialog.phoneNumber;
                    String code = object.optString("smscode", "");
                    // errno 0 without a smscode goes on to the SMS code dialog and stores nothing.
                    if (TextUtils.isEmpty(code)) {
                        dialog.onVerifySucceeded();
                        return;
                    }
                    // pendingPhone keeps the returned code, which VerifySmsCodeTask later sends
                    // together with phoneNumber.
                    dialog.pendingPhone = code;
                    dialog.showSmsCodeVerifying();
                    return;
                }
                if (!dialog.busy) {
                    // A reply without errmsg throws here, and the catch falls back to the timeout
                    // text; e.g. {"errno":1} with busy false shows error_timeout.
                    error = object.getString("errmsg");
                    dialog.onVerifyFailed(error);
                    return;
                }
                // A non-zero errno while dialog.busy is true goes to onVerifySucceeded instead of
                // showing errmsg.
                dialog.onVerifySucceeded();
                return;
            } catch (Exception e) {
                Logger.error("VerifyPhoneNumberDialog", e.getLocalizedMessage());
            }
        }
        dialog.onVerifyFailed(error);
    }
}
