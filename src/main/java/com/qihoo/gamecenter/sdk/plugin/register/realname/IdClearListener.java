package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.view.View;

/**
 * Click handler for the ID field's clear button; it empties the ID input.
 */
final class IdClearListener implements View.OnClickListener {
    final RealNameRegisterView view;

    IdClearListener(RealNameRegisterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The ID field's own text watcher then hides this button.
        view.idEditText.setText("");
    }
}
