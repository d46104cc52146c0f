package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.view.View;

/** The confirm button: checks the nickname and sends it. */
final class ConfirmClickListener implements View.OnClickListener {

    final ModifyNickDialog dialog;

    ConfirmClickListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ModifyNickDialog.onConfirmClick(dialog);
    }
}
