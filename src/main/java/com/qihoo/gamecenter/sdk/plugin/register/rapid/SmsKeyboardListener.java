/*
 * Hides the soft keyboard, using the SMS registration screen's context, each time the attached
 * view fires its action.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class SmsKeyboardListener implements ViewActionListener {

    final RegisterSMS sms;

    SmsKeyboardListener(final RegisterSMS sms) {
        this.sms = sms;
    }

    @Override
    public final void onAction() {
        SdkUtils.hideSoftInput(this.sms.getContext());
    }

}
