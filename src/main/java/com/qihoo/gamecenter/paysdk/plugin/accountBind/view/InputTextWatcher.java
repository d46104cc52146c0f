/*
 * Keeps the clear button in step with the code field, visible only while it holds text, and
 * removes any error tip once the text is non-empty.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
    final VerifySMSCodeDialog dialog;

    InputTextWatcher(VerifySMSCodeDialog verifySMSCodeDialog) {
        this.dialog = verifySMSCodeDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            this.dialog.clearButton.setVisibility(View.GONE);
        } else {
            this.dialog.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            // Deleting back to empty leaves an existing tip in place; only non-empty text removes
            // it.
            this.dialog.removeTip();
        }
    }
}
