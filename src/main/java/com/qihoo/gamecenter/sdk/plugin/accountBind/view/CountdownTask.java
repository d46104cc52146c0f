package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

/** One second of the refresh button's countdown. */
final class CountdownTask implements Runnable {

    final VerifySMSCodeDialog dialog;

    CountdownTask(VerifySMSCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.tickCountdown();
    }
}
