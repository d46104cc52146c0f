package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/** The SMS code field's clear button shows only while the field has the focus and holds text. */
final class SmsFocusListener implements View.OnFocusChangeListener {

    final VerifySMSCodeDialog dialog;
    final Context context;

    SmsFocusListener(VerifySMSCodeDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && !TextUtils.isEmpty(dialog.smsCodeInput.getText());
        dialog.clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
