/*
 * Focus listener for the password field: when the field gains focus, it sets the window's soft
 * input mode to visible and asks the input method manager to show the keyboard for that field.
 * Losing focus does nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 加载软键盘
 * 
 */
final class SoftInputFocusListener implements View.OnFocusChangeListener {
    final RegisterSMS sms;

    SoftInputFocusListener(RegisterSMS sMS) {
        this.sms = sMS;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            sms.activity.getWindow().setSoftInputMode(
                                                      WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) sms.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard request is skipped if the service lookup gives null.
            if (imm != null) {
                imm.showSoftInput(sms.passwordInput, 1);
            }
        }
    }
}
