/*
 * Submits the SMS registration form when the keyboard's Done action (6) or an unspecified action
 * (0, as sent for Enter) arrives while the password field holds text; returning false leaves the
 * event unconsumed, so default handling still runs.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class SmsEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterSMS sms;

    SmsEditorActionListener(final RegisterSMS sms) {
        this.sms = sms;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int n,
        final KeyEvent keyEvent) {
        if ((n == 6 || n == 0) && !TextUtils.isEmpty(sms.pwdInput.getText()
            .toString())) {
            this.sms.submit();
        }
        return false;
    }

}
