/*
 * Empties the real-name view's name field when clicked, leaving the ID number field as it is.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
    final RealNameRegisterView view;

    ClearInputClickListener(RealNameRegisterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.nameEditText.setText("");
    }
}
