/*
 * When SetPasswordDialog's password field gains focus, sets the window mode to 4
 * (SOFT_INPUT_STATE_VISIBLE) and asks for the keyboard with flag 1 (SHOW_IMPLICIT); losing focus
 * changes nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SetPasswordFocusListener implements View.OnFocusChangeListener {
    final SetPasswordDialog dialog;
    final Context context;

    SetPasswordFocusListener(SetPasswordDialog paramSetPasswordDialog, Context context) {
        this.dialog = paramSetPasswordDialog;
        this.context = context;
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (paramBoolean) {
            this.dialog.activity.getWindow().setSoftInputMode(4);
            InputMethodManager localInputMethodManager = (InputMethodManager) this.context
                    .getSystemService("input_method");
            // The service is looked up on the context given at construction; when it is null, only
            // the window mode change takes effect.
            if (localInputMethodManager != null)
                localInputMethodManager.showSoftInput(
                        this.dialog.passwordInput, 1);
        }
    }
}
