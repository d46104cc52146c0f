/*
 * Starts phone number verification from the keyboard's action key, but only when the phone field
 * has text. It always returns false, so the editor's default handling still runs.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PhoneEditorActionListener implements TextView.OnEditorActionListener {

    final VerifyPhoneNumberDialog dialog;

    PhoneEditorActionListener(VerifyPhoneNumberDialog d) {
        this.dialog = d;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // KeyEvent.ACTION_DOWN is 0, the same value as EditorInfo.IME_NULL, so an Enter key that
        // reports action id 0 also qualifies.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(dialog.phoneInput.getText().toString())) {
                dialog.verifyPhoneNumber();
            }
        }
        return false;
    }
}
