/*
 * One tick of the SMS resend countdown for a PaySMSVerifyBox, driven by the remaining seconds that
 * VerifyCodeStore reports for the box's verify key.
 */
package com.garvotor.outsdk.pay.component;

import android.text.Html;

import com.garvotor.outsdk.pay.verify.VerifyCodeStore;

final class SmsCountdownTask implements Runnable {
    final boolean autoResend;
    final PaySMSVerifyBox box;

    SmsCountdownTask(PaySMSVerifyBox paySMSVerifyBox, boolean autoResend) {
        this.box = paySMSVerifyBox;
        this.autoResend = autoResend;
    }

    @Override
    public final void run() {
        long remainingSeconds = VerifyCodeStore.getRemainingSeconds(this.box.getVerifyKey());
        // At zero or below, the box is reset with resetState(true), and with autoResend a new code
        // is requested; no further tick is scheduled.
        if (remainingSeconds <= 0) {
            this.box.resetState(true);
            if (this.autoResend) {
                PaySMSVerifyBox.resendCode(this.box);
                return;
            }
            return;
        }
        // The button shows the remaining seconds, and the next tick reads the store again instead
        // of counting down locally.
        this.box.senderButton.setText(Html.fromHtml(remainingSeconds + "秒后<br/>重新获取"));
        // Each tick stores a CountdownRunnable in the box's timeoutRunnable and posts it one
        // second later.
        this.box.timeoutRunnable = new CountdownRunnable(this);
        this.box.postDelayed(this.box.timeoutRunnable, 1000);
    }
}
