/*
 * Hides the bank-card confirm dialog when the back key arrives, leaving the key event unconsumed.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BindBankKeyListener implements DialogInterface.OnKeyListener {
    final BindBankContentView owner;

    BindBankKeyListener(BindBankContentView param) {
        owner = param;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            owner.confirmDialog.hide();
        }
        // Returning false lets the dialog still run its default key handling after the hide.
        return false;
    }
}
