/*
 * Shows the soft keyboard when the new-password field gains focus: the window mode is set to 4
 * (SOFT_INPUT_STATE_VISIBLE) and the input is requested with flag 1 (SHOW_IMPLICIT); losing focus
 * does nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ResetPwdNewPwdFocusListener implements View.OnFocusChangeListener {
    final ResetPwdWithoutSmsCode dialog;
    final Context context;

    ResetPwdNewPwdFocusListener(ResetPwdWithoutSmsCode dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (paramBoolean) {
            this.dialog.activity.getWindow().setSoftInputMode(4);
            InputMethodManager localInputMethodManager = (InputMethodManager) this.context
                    .getSystemService("input_method");
            // The service comes from the context given at construction; if it is null, only the
            // window mode change applies.
            if (localInputMethodManager != null)
                localInputMethodManager.showSoftInput(
                        this.dialog.newPwdInput, 1);
        }
    }
}
