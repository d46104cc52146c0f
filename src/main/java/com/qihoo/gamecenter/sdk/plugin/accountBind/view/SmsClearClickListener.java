package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.view.View;

/** The SMS code field's clear button: empties the field (its watcher then hides the button). */
final class SmsClearClickListener implements View.OnClickListener {

    final VerifySMSCodeDialog dialog;

    SmsClearClickListener(VerifySMSCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.smsCodeInput.setText("");
    }
}
