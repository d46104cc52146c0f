package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.view.View;

/**
 * Hands the action click to RealNameRegisterView.access$900 for the owning view.
 */
final class ActionClickListener implements View.OnClickListener {

    final RealNameRegisterView view;

    ActionClickListener(RealNameRegisterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        RealNameRegisterView.access$900(view);
    }
}
