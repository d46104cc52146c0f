package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ActionCallback;

/**
 * Forwards the view's action to RegisterSMS.access$1000 for the held screen.
 */
final class SmsActionListener implements ActionCallback {

    final RegisterSMS sms;

    SmsActionListener(final RegisterSMS sms) {
        this.sms = sms;
    }

    @Override
    public final void onAction() {
        RegisterSMS.access$1000(this.sms);
    }

}
