/*
 * When the code field gains focus, puts any code the dialog already holds back into the field,
 * shows or hides the clear button to match, and asks for the soft keyboard; losing focus does
 * nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputFocusListener implements View.OnFocusChangeListener {
    final VerifySMSCodeDialog dialog;
    final Context context;

    InputFocusListener(VerifySMSCodeDialog verifySMSCodeDialog, Context context) {
        this.dialog = verifySMSCodeDialog;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Mode 4 is SOFT_INPUT_STATE_VISIBLE, so the activity window keeps the keyboard shown.
            this.dialog.activity.getWindow().setSoftInputMode(4);
            InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService("input_method");
            if (TextUtils.isEmpty(this.dialog.smsCode)) {
                this.dialog.input.setSelection(0);
                this.dialog.clearButton.setVisibility(View.GONE);
            } else {
                // This puts back a code received in an SMS reply or entered earlier, and the
                // cursor goes to the end, e.g. position 6 for a six-digit code.
                this.dialog.input.setText(this.dialog.smsCode);
                this.dialog.input.setSelection(this.dialog.smsCode.length());
                this.dialog.clearButton.setVisibility(View.VISIBLE);
            }
            if (inputManager != null) {
                // Flag 1 is SHOW_IMPLICIT; if no manager is returned, only the window mode
                // applies.
                inputManager.showSoftInput(this.dialog.input, 1);
            }
        }
    }
}
