/*
 * Submits the password from the keyboard: on the Done action (6) or the plain enter action (0), if
 * the password field is non-empty, it calls SetPasswordDialog.submitPassword.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class SetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final SetPasswordDialog dialog;

    SetPasswordEditorActionListener(SetPasswordDialog paramSetPasswordDialog) {
        this.dialog = paramSetPasswordDialog;
    }

    public boolean onEditorAction(TextView paramTextView, int paramInt,
                                  KeyEvent paramKeyEvent) {
        if (((paramInt == 6) || (paramInt == 0))
                && (!TextUtils.isEmpty(this.dialog.passwordInput.getText()
                .toString())))
            SetPasswordDialog.submitPassword(this.dialog);
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }
}
