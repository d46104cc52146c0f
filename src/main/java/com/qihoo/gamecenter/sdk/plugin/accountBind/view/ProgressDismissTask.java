/*
 * Runs after a successful SMS code check: it hides the progress view, then reports step 6 with
 * result 1 and no data.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

final class ProgressDismissTask implements Runnable {

    final VerifyPhoneNumberDialog dialog;

    ProgressDismissTask(VerifyPhoneNumberDialog d) {
        this.dialog = d;
    }

    @Override
    public final void run() {
        dialog.verifyProgress.hide();
        dialog.callback.onResult(6, 1, null);
    }
}
