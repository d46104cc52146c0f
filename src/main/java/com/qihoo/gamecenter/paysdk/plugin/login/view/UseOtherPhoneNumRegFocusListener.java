/*
 * Shows the soft keyboard when UseOtherPhoneNumRegDialog's phone field gains focus: window mode 4
 * (SOFT_INPUT_STATE_VISIBLE), then showSoftInput with flag 1 (SHOW_IMPLICIT); losing focus does
 * nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class UseOtherPhoneNumRegFocusListener implements View.OnFocusChangeListener {
    final UseOtherPhoneNumRegDialog dialog;
    final Context context;

    UseOtherPhoneNumRegFocusListener(UseOtherPhoneNumRegDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (paramBoolean) {
            this.dialog.activity.getWindow().setSoftInputMode(4);
            InputMethodManager localInputMethodManager = (InputMethodManager) this.
                    context.getSystemService("input_method");
            // The service comes from the constructor's context; when the lookup yields null, only
            // the window mode change applies.
            if (localInputMethodManager != null)
                localInputMethodManager.showSoftInput(
                        this.dialog.phoneInput, 1);
        }
    }
}
