package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.view.View;

/** The nickname field's clear button: empties the field (its watcher then hides the button). */
final class ClearClickListener implements View.OnClickListener {

    final ModifyNickDialog dialog;

    ClearClickListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.nickInput.setText("");
    }
}
