/*
 * Submits the phone-number form from the keyboard on the Done action (6) or the plain enter action
 * (0), but only if the phone field is non-empty.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class UseOtherPhoneNumRegEditorActionListener implements TextView.OnEditorActionListener {
    final UseOtherPhoneNumRegDialog dialog;

    UseOtherPhoneNumRegEditorActionListener(UseOtherPhoneNumRegDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onEditorAction(TextView paramTextView,
                                  int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 6 || paramInt == 0) {
            if (!TextUtils.isEmpty(dialog.phoneInput.getText().toString())) {
                UseOtherPhoneNumRegDialog.submit(dialog);
            }
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }
}
