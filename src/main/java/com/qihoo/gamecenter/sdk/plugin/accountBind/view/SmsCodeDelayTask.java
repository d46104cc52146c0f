package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

/** Runs five seconds after postSmsCodeDelay: sends the phone number and code again. */
final class SmsCodeDelayTask implements Runnable {

    final VerifySMSCodeDialog dialog;

    SmsCodeDelayTask(VerifySMSCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.verifyPhoneNumber();
    }
}
