package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's Done key (or a plain enter) confirms, as the confirm button does. */
final class EditorActionListener implements TextView.OnEditorActionListener {

    final ModifyNickDialog dialog;

    EditorActionListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            ModifyNickDialog.onConfirmClick(dialog);
        }
        return false;
    }
}
