/*
 * Handles the reply to an SMS verification-code request for a PaySMSVerifyBox, receiving the
 * parsed VerifyCodeStore as the result object. Each outcome shows a tip on the box. Error codes 0
 * and 20 are also reported to the box's listener as action 65297 along with the store. Every other
 * outcome ends in resetState.
 */
package com.garvotor.outsdk.pay.component;

import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.task.HttpAsyncTask;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.pay.verify.VerifyCodeStore;

final class SmsVerifyResultListener implements HttpAsyncTask.HttpListener {
    final PaySMSVerifyBox box;

    SmsVerifyResultListener(PaySMSVerifyBox paySMSVerifyBox) {
        this.box = paySMSVerifyBox;
    }

    @Override
    public final void onResult(int status, String str, Object obj) {
        VerifyCodeStore verifyCodeStore = (VerifyCodeStore) obj;
        boolean resetEnabled;
        // A nonzero status and a null result each show a failure tip and lead to resetState(true).
        if (status != 0) {
            this.box.setVerifyTips("网络不通，请稍后重试", -41654);
            resetEnabled = true;
        } else if (verifyCodeStore == null) {
            this.box.setVerifyTips("校验码发送失败，请稍后重试", -41654);
            resetEnabled = true;
        } else {
            int errorCode = verifyCodeStore.getErrorCode();
            String errorMessage = verifyCodeStore.getErrorMessage();
            Logger.debug("PaySMSVerifyBox", "SMSVerify Response:{\"errcode\":" + errorCode + ",\"errmsg:\":" + errorMessage + "}");
            // Code 0 shows the server message, starts the countdown and returns before the final
            // resetState.
            if (errorCode == 0) {
                this.box.setVerifyTips(errorMessage);
                PaySMSVerifyBox.startCountdown(this.box);
                if (this.box.listener != null) {
                    this.box.listener.onAction(65297, null, verifyCodeStore);
                }
                return;
            } else if (errorCode == 20) {
                this.box.setVerifyTips(errorMessage);
                this.box.resetState(false);
                if (this.box.listener != null) {
                    this.box.listener.onAction(65297, null, verifyCodeStore);
                }
                return;
            } else {
                // Other codes show the server message, or a default send-failure text when it is
                // empty, with the same color value as the failure tips.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "校验码发送失败，请稍后重试";
                }
                this.box.setVerifyTips(errorMessage, -41654);
                // Every other code resets with true; for example, code 23 resets with false.
                resetEnabled = errorCode != 23;
            }
        }
        this.box.resetState(resetEnabled);
    }
}
