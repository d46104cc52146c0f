package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/** The phone field's clear button shows only while the field has the focus and holds text. */
final class PhoneFocusListener implements View.OnFocusChangeListener {

    final VerifyPhoneNumberDialog dialog;
    final Context context;

    PhoneFocusListener(VerifyPhoneNumberDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && !TextUtils.isEmpty(dialog.phoneInput.getText());
        dialog.clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
