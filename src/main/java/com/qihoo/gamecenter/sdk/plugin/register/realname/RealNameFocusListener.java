/*
 * When the name field of the real-name form gains focus, sets the activity window's soft input
 * mode to visible (4) and asks the input method manager to show the keyboard for that field with
 * the implicit flag (1); losing focus does nothing.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RealNameFocusListener implements View.OnFocusChangeListener {

    final RealNameRegisterView registerView;

    RealNameFocusListener(final RealNameRegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        if (b) {
            this.registerView.activity.getWindow().setSoftInputMode(4);
            final InputMethodManager inputMethodManager = (InputMethodManager) this.registerView.activity
                .getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(this.registerView.nameEditText, 1);
            }
        }
    }

}
