package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

/** Runs a second after the read SMS code is shown as being checked: sends it to be verified. */
final class SmsCodeDelayRunnable implements Runnable {

    final VerifyPhoneNumberDialog dialog;

    SmsCodeDelayRunnable(VerifyPhoneNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.startVerifyTask();
    }
}
