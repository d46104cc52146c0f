package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

/**
 * Ends the registration screen when the view fires its action.
 */
final class SmsActionListener implements ViewActionListener {

    final RegisterSMS sms;

    SmsActionListener(final RegisterSMS sms) {
        this.sms = sms;
    }

    @Override
    public final void onAction() {
        this.sms.finishActivity();
    }

}
